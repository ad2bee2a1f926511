package app.calendar.event;

/**
 * Posted on the EventBus when the user signs in or out, or closes the account.
 */
public final class LoginStatusEvent {
}
