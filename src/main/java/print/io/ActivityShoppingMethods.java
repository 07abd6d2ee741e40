/*
 * Screen that shows the shopping methods layout, slides back on exit, and opens the payment method
 * screen without passing any data.
 */
package print.io;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class ActivityShoppingMethods extends ActivitySideMenu
{
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void onClickBack(View currentView)
    {
        onBackPressed();
    }

    public void onClickFindShippingMethod(final View view)
    {
        // Started without a result request, so nothing comes back here from payment.
        startActivity(new Intent(this, ActivityPaymentMethod.class));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shopping_methods);
    }
}
