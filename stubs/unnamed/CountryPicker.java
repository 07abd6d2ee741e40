package unnamed;

import print.io.beans.Country;

/** Stand-in for the print-shop SDK's country picker (outside code, not served): its listener (DialogUtils.showCountryPicker shows it). */
public final class CountryPicker {
    public interface Listener {
        void onCountrySelected(Country country, boolean dialogClosedThroughOkButton);
    }

    private CountryPicker() {}
}
