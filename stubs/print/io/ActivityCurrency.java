package print.io;

import android.os.Bundle;
import android.view.View;
import print.io.beans.Currency;
import print.io.beans.response.CurrenciesResponse;
import unnamed.ResponseCallback;
import unnamed.ServerApi;

/**
 * Stand-in for the print-shop SDK's currency screen (outside code, not served): lists the
 * currencies of the print service; a tap makes one the shop's currency and closes with RESULT_OK.
 */
public class ActivityCurrency extends StandInScreen {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(R.string.pio_change_currency);
        ServerApi.fetchCurrencies(null, this, new ResponseCallback<CurrenciesResponse>() {
            @Override
            public void onResponse(CurrenciesResponse response) {
                for (final Currency currency : response.getCurrencies()) {
                    addButton(currency.getCode() + "  " + currency.getFormat().replace("{1}", ""), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectCurrency(currency);
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                }
            }
        });
    }
}
