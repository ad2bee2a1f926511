package app.card.binder;

/** A banner ad the width of the list. */
public class SingleCardBinder extends DoubleCardBinder {

    @Override
    protected int heightDp() {
        return 120;
    }
}
