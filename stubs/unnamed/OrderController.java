package unnamed;

/** Stand-in for the print-shop SDK's hand-in of a design to the cart (outside code, not served). */
public interface OrderController {
    interface Listener {
        /** @param isRegistered the design's photos were ready when it was handed in */
        void onOrderSubmitted(boolean isRegistered);
    }

    void reset();

    void onImagesReady();

    void submitOrder(Listener listener);
}
