package app.module.core.callback;

/**
 * Told what the user chose in a prompt.
 */
public interface ActionCallback {
    default void onConfirm() {
    }
}
