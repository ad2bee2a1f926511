package calendar.card.data;

import io.reactivex.functions.Consumer;

/** A failed load of the calendar tab's cards leaves the tab as it is. */
public final class ErrorHandler implements Consumer<Throwable> {
    public static final ErrorHandler INSTANCE = new ErrorHandler();

    private ErrorHandler() {
    }

    @Override
    public void accept(Throwable throwable) {
    }
}
