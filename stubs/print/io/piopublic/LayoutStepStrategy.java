package print.io.piopublic;

/** Stand-in for the print-shop SDK's public LayoutStepStrategy (outside code, not served). */
public enum LayoutStepStrategy {
    SHOW_ALL, FILTER_LAYOUTS_UP_TO_PASSED_IMAGES_COUNT, SKIP_BEST_FIT_TO_PASSED_IMAGES_COUNT, SKIP_FOR_SINGLE_PASSED_IMAGE
}
