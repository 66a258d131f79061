/*
 * Shows the shopping cart: it loads cart rows and tax rows from the database, lists the items in a
 * RecyclerView and keeps the item count, tax and grand total labels current. initViews binds the
 * views, initData creates the database and preferences helpers and sets fonts, and initToolbar
 * loads the data and computes the first totals. The adapter then reports price changes through
 * onPriceAdded and onPriceRemoved, which adjust the same running fields. The summed tax percentage
 * is stored in AppPreferences and read back for every tax calculation. Pickup and Delivery both
 * open DeliverypageActivity and differ only in the title extra.
 */
package com.evretor.dini.myrestaurant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evretor.dini.myrestaurant.SuperClass.TypefaceActivity;
import com.evretor.dini.myrestaurant.adapter.CartAdapter;
import com.evretor.dini.myrestaurant.database.DatabaseHelper;
import com.evretor.dini.myrestaurant.model.CartItem;
import com.evretor.dini.myrestaurant.model.TaxItem;
import com.evretor.dini.myrestaurant.util.KotPrefixProvider;
import com.evretor.dini.myrestaurant.prefs.AppPreferences;

import java.util.ArrayList;

/**
 * Implements the adapter's price callbacks so row-level changes can update the footer totals held
 * here.
 */
public class MycartActivity extends TypefaceActivity implements CartAdapter.OnPriceChangeListener {
    private ImageView backButton;
    private TextView titleView;
    private TextView totalAmountView;
    private TextView totalItemCountView;
    private TextView quantityView;
    private TextView itemsView;
    private TextView notesView;
    private TextView priceView;
    private TextView totalItemView;
    private TextView totalView;
    private TextView addMainNoteView;
    private TextView taxAmountView;
    private TextView taxView;
    private RelativeLayout contentLayout;
    private RelativeLayout bottomLayout;
    private LinearLayout mainNoteLayout;
    private TextView emptyCartView;
    private RecyclerView recyclerView;
    private Button pickupButton;
    private Button deliveryButton;
    private DatabaseHelper cartManager;
    private CartAdapter cartAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private AppPreferences settings;
    /**
     * The same list instance is handed to CartAdapter, so the adapter and the totals loop read the
     * same rows.
     */
    private ArrayList<CartItem> cartItems = new ArrayList<>();
    /**
     * Running totals: initToolbar seeds them from the cart, then the two price callbacks adjust
     * them; all three footer labels are derived from these.
     */
    private double subTotal = 0;
    private int itemCount = 0;
    private double taxAmount = 0;
    /**
     * Set when the note dialog's ADD button is pressed; the persisted copy lives in settings.
     */
    private String mainNote;
    /**
     * Replaced by loadTaxes in initToolbar; only the sum of its percentages is used.
     */
    private ArrayList<TaxItem> taxLines=new ArrayList<>();
    /**
     * Only delegates to the superclass; view, data and listener setup live in the init methods.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        // The no-title and fullscreen requests come before setContentView, because
        // requestWindowFeature must be called before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_mycart);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        recyclerView = (RecyclerView) findViewById(R.id.order_list_recycler_view);
        titleView = (TextView) findViewById(R.id.my_cart_title_text_view);
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        totalItemCountView = (TextView) findViewById(R.id.total_item_count_text_view);
        taxAmountView = (TextView) findViewById(R.id.tax_amt_text_view);
        backButton = (ImageView) findViewById(R.id.back_button_cart);
        pickupButton = (Button) findViewById(R.id.pickup_button);
        deliveryButton = (Button) findViewById(R.id.delivery_button);
        mainNoteLayout = (LinearLayout) findViewById(R.id.main_note_layout);
        totalAmountView = (TextView) findViewById(R.id.total_amount_text_view);
        emptyCartView = (TextView) findViewById(R.id.empty_cart_text_view);
        quantityView = (TextView) findViewById(R.id.quantity_text_view);
        itemsView = (TextView) findViewById(R.id.items_text_view);
        notesView = (TextView) findViewById(R.id.notes_text_view);
        priceView = (TextView) findViewById(R.id.price_text_view);
        addMainNoteView = (TextView) findViewById(R.id.add_main_note_text_view);
        totalItemView = (TextView) findViewById(R.id.total_item_text_view);
        totalView = (TextView) findViewById(R.id.total_text_view);
        taxView = (TextView) findViewById(R.id.tax_text);
        // Only created here; initToolbar attaches it to the RecyclerView.
        layoutManager = new LinearLayoutManager(getApplicationContext());
    }

    @Override
    public void onPriceAdded(double amount) {
        subTotal = subTotal + amount;
        // Dividing by 100.0F turns a stored percentage such as 10 into a 0.10 factor.
        taxAmount = subTotal * (settings.getTaxPercentage() / 100.0F);
        itemCount++;
        totalItemCountView.setText("" + itemCount);
        // The currency string is prepended to the format pattern, so the label reads as the
        // currency, a space, then the amount to two decimals.
        taxAmountView.setText(String.format(settings.getCurrency() + " %.2f",taxAmount));
        totalAmountView.setText(String.format(settings.getCurrency() + " %.2f", subTotal + taxAmount));
    }

    @Override
    public void initData() {
        // Both helpers must exist before initToolbar, which reads the cart and writes the tax
        // percentage through them.
        cartManager = new DatabaseHelper(this);
        settings = new AppPreferences(this);
        // Font fields come from TypefaceActivity: headings use regular, most totals and labels
        // light, and the two action buttons bold.
        totalAmountView.setTypeface(montserratRegular);
        titleView.setTypeface(montserratRegular);
        emptyCartView.setTypeface(montserratRegular);
        totalItemCountView.setTypeface(montserratLight);
        pickupButton.setTypeface(montserratBold);
        deliveryButton.setTypeface(montserratBold);
        taxAmountView.setTypeface(montserratLight);
        quantityView.setTypeface(montserratRegular);
        itemsView.setTypeface(montserratRegular);
        notesView.setTypeface(montserratRegular);
        priceView.setTypeface(montserratRegular);
        taxView.setTypeface(montserratLight);
        addMainNoteView.setTypeface(montserratLight);
        totalItemView.setTypeface(montserratLight);
        totalView.setTypeface(montserratLight);
    }

    @Override
    public void onPriceRemoved(double amount) {
        subTotal = subTotal - amount;
        taxAmount = subTotal * (settings.getTaxPercentage() / 100.0F);
        itemCount--;
        totalItemCountView.setText("" + itemCount);
        taxAmountView.setText(String.format(settings.getCurrency() + " %.2f",taxAmount));
        totalAmountView.setText(String.format(settings.getCurrency() + " %.2f", subTotal + taxAmount));
    }

    @Override
    public void initListeners() {
        // Opens a dialog for the order-wide note, prefilled from settings.
        mainNoteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = LayoutInflater.from(MycartActivity.this);
                View noteLayout = inflater.inflate(R.layout.cart_main_note_layout, null);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MycartActivity.this);

                alertDialogBuilder.setView(noteLayout);

                TextView titleView = (TextView) noteLayout.findViewById(R.id.main_note_title);
                final EditText noteEditText = (EditText) noteLayout.findViewById(R.id.main_note_edit_text);
                noteEditText.setText(settings.getCartMainNote());
                // Puts the cursor after the existing text, so typing continues from the end.
                noteEditText.setSelection(noteEditText.getText().length());
                noteEditText.setTypeface(TypefaceActivity.montserratLight);
                titleView.setTypeface(TypefaceActivity.montserratLight);


                // Not cancelable, so the dialog closes only through ADD or Cancel.
                alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton("ADD",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // store the entered note and show the saved value
                                        mainNote = noteEditText.getText().toString();
                                        // The note is written to settings, which is where the
                                        // dialog reads its initial text the next time it opens.
                                        settings.setCartMainNote(mainNote);
                                        noteEditText.setText(settings.getCartMainNote());
                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            }
        });
        // Closes this screen with no further work.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Delivery and Pickup open the same screen; only the title extra differs.
        deliveryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DeliverypageActivity.class);
                Bundle args = new Bundle();
                args.putString("title", "Delivery");
                intent.putExtras(args);
                startActivity(intent);
            }
        });
        pickupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DeliverypageActivity.class);
                Bundle args = new Bundle();
                args.putString("title", "Pickup");
                intent.putExtras(args);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initToolbar() {
        cartManager.loadCart(cartItems);
        // The tax rows are summed into one percentage, passed through KotPrefixProvider.round with
        // 2, and stored; with no rows the stored percentage is 0. Example: rows of 2.5 and 6 give
        // 8.5.
        taxLines=cartManager.loadTaxes();
        if(taxLines.size()>0){
            float tax = 0;
            for (TaxItem ti : taxLines) {
                tax += ti.getTaxPercent();
            }
            tax= (float)KotPrefixProvider.round(tax,2);

            settings.setTaxPercentage(tax);
        }else{
            settings.setTaxPercentage(0);
        }
        taxView.setText("Tax("+settings.getTaxPercentage()+")");
        // An empty cart shows only the empty message and hides both the item list area and the
        // footer.
        if (cartItems.isEmpty()) {
            emptyCartView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
        } else {
            emptyCartView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
        }
        // The adapter gets this activity as its price-change listener.
        cartAdapter = new CartAdapter(cartItems, this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(cartAdapter);
        // Seeds the totals. Each row adds its quantity times its parsed price, and the count sums
        // quantities rather than rows. Example: 2 at 3.50 and 1 at 4.00 give subtotal 11.00 and
        // count 3; at 10% tax that is 1.10 tax and 12.10 total. A price string that is not a
        // number makes parseDouble throw NumberFormatException.
        for (CartItem item : cartItems) {
            subTotal += item.getQuantity() * Double.parseDouble(item.getPrice());
            int quantity = item.getQuantity();
            itemCount += quantity;
        }
        // Uses the percentage stored above, so the tax label and the tax amount agree.
        taxAmount = subTotal * (settings.getTaxPercentage() / 100.0F);
        totalItemCountView.setText("" + itemCount);
        taxAmountView.setText(String.format(settings.getCurrency() + " %.2f",taxAmount));
        totalAmountView.setText(String.format(settings.getCurrency() + " %.2f", subTotal + taxAmount));
    }

}
