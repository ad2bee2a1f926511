package app.card.binder;

/** A row of three banner ads. */
public class TripleCardBinder extends DoubleCardBinder {

    @Override
    protected int heightDp() {
        return 64;
    }
}
