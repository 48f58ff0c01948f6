/*
 * Lets a shop owner buy credit packs and pay for them through the PayUmoney SDK. On create it
 * shows four fixed placeholder packs, then showcreditslist posts to the backend and replaces the
 * list and the balance and cost labels with server data. Tapping a pack saves its price, credits
 * and cost to the "shopuser" preferences and runs Generaterandom, which gets an order id and
 * payable amount from the server and swaps the list for a transaction summary. The purchase button
 * builds payment parameters from those saved values and a SHA-512 hash. onActivityResult then runs
 * AddCredits on success or PaymentFail on failure, and each task reports its server status through
 * the shared field value.
 */
package com.valvalio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.payUMoney.sdk.PayUmoneySdkInitilizer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for choosing a credit pack and paying for it; its background tasks share this activity's
 * fields and preferences rather than passing results to each other.
 */
public class Shop_Credits extends  AppCompatActivity{

    TextView creditsavailable,per_token_cost,actual_cost,shoptitle,converted_money,avg_tokens_view,credits_view,rental_cost,miscall_costs,sms_costs,voice_costs,price_view,tax,total_view,trans_id,gateway,curency;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView mRecyclerView;
    Intent intent;
    ListView listview;
    /**
     * pricelist, creditslist, inrlist and tokens are parallel arrays: showcreditslist fills entry
     * i of each from the same server object, and a list click uses one position to index all of
     * them.
     */
    String[] pricelist,creditslist,creditss,price,inrlist,tokens;
    String hos_name,credits_value,miscall_cost,number_cost,call_cost,sms_cost,inr,avg_tokens,per_token,answered;
    String amt,url,usernumber;
    ProgressDialog progressDialog;
    JSONParser jsonParser;
    Button purchase_credits,back,buycreditsbtn;
    RadioButton pay100,pay500,pay1000,pay2500,pay5000;
    RadioGroup paymentradio;
    /**
     * Holds one price per loaded pack; only its size is used, to set the list height.
     */
    ArrayList tokentable;
    Integer[] images;
    Integer[] images2;
    /**
     * The "shopuser" preferences carry data between steps: sphonenumber and shop_name identify the
     * shop; paymentamount, paymentcredits and actual_cost hold the chosen pack; order_id and
     * payment come from Generaterandom; payment_id comes from the payment result.
     */
    private SharedPreferences File;
    View listviewshow,transaction_layout,about_layout,credits,profile,settings,dashboard;
    private Intent Changeactivity = new Intent();
    ImageView img_tool_back;
    /**
     * Status code shared by every task; each doInBackground writes it and the matching
     * onPostExecute treats 1 as success and anything else as an error.
     */
    int value;
    int pay_amounts;
    String pay_amount,new_amount,random;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.browntheme);
        setContentView(R.layout.shop_credits);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        File =getSharedPreferences("shopuser", MODE_PRIVATE);
        jsonParser = new JSONParser();
        tokentable=new ArrayList();
        shoptitle = (TextView)findViewById(R.id.shoptitle);
        creditsavailable=(TextView)findViewById(R.id.creditsavailable);
        actual_cost=(TextView)findViewById(R.id.actual_cost);
        shoptitle.setText(File.getString("shop_name",""));
        credits_view=(TextView)findViewById(R.id.credits_view);
        img_tool_back =(ImageView)findViewById(R.id.img_tool_back);
        avg_tokens_view=(TextView)findViewById(R.id.avg_tokens_view);
        converted_money=(TextView)findViewById(R.id.converted_money);
        listview=(ListView)findViewById(R.id.listview);
        per_token_cost=(TextView)findViewById(R.id.per_token_cost);
        rental_cost=(TextView)findViewById(R.id.rental_cost);
        voice_costs=(TextView)findViewById(R.id.voice_costs);
        sms_costs=(TextView)findViewById(R.id.sms_costs);
        // Placeholder packs, shown only until showcreditslist replaces them with the server list.
        pricelist = new String[] {"5","10","100","1000"};
        creditss = new String[] {"5","10","100","1000"};
        // The list is given an explicit height of 220 pixels per row, so four placeholder rows
        // give 880.
        int lheight = creditss.length*220;
        ViewGroup.LayoutParams listViewParams = listview.getLayoutParams();
        listViewParams.height = lheight;
        listview.requestLayout();
        // The placeholder arrays stand in for all four adapter columns, so prices double as costs
        // and credits double as tokens.
        Price_List_Adapter adapterss = new Price_List_Adapter(this,pricelist,pricelist,creditss,creditss);
        listview.setAdapter(adapterss);
        listviewshow=findViewById(R.id.listviewshow);
        transaction_layout=findViewById(R.id.transaction_layout);
        about_layout=findViewById(R.id.about_layout);
        // The transaction summary stays hidden until a pack has been chosen and Generaterandom
        // succeeds.
        transaction_layout.setVisibility(View.GONE);
        price_view=(TextView)findViewById(R.id.price_view);
        tax=(TextView)findViewById(R.id.tax);
        total_view=(TextView)findViewById(R.id.total_view);
        trans_id=(TextView)findViewById(R.id.trans_id);
        curency=(TextView)findViewById(R.id.curency);
        gateway=(TextView)findViewById(R.id.gateway);
        purchase_credits =(Button)findViewById(R.id.purchase_credits);
        back=(Button)findViewById(R.id.back);
        // Starts loading the real pack list in the background; initialize then attaches the click
        // handlers on the UI thread.
        new showcreditslist().execute();
        initialize();
    }

    /**
     * Slides the summary rows in, alternating left and right animations; Generaterandom calls it
     * each time it shows the summary.
     */
    public void startanimations() {
        Animation anim_slide_in_left = AnimationUtils.loadAnimation(this,R.anim.anim_slide_in_left);
        Animation anim_slide_in_right = AnimationUtils.loadAnimation(this,R.anim.anim_slide_in_right);
        trans_id.startAnimation(anim_slide_in_left);
        price_view.startAnimation(anim_slide_in_right);
        credits_view.startAnimation(anim_slide_in_left);
        actual_cost.startAnimation(anim_slide_in_right);
        tax.startAnimation(anim_slide_in_left);
        curency.startAnimation(anim_slide_in_right);
        gateway.startAnimation(anim_slide_in_left);
        total_view.startAnimation(anim_slide_in_right);
        purchase_credits.startAnimation(anim_slide_in_right);
        back.startAnimation(anim_slide_in_left);
    }
    /**
     * The toolbar home item triggers normal back handling and then finishes the activity; any
     * other item goes to the default handler.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean returnValue;
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                finish();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(menuItem);
                break;
        }

        return returnValue;
    }

    /**
     * Attaches all click handlers; onCreate must run it after the views have been looked up,
     * because the handlers use those fields.
     */
    public void initialize() {
        purchase_credits.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View _v) {
                makePayment();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View _v) {
                // Goes back to the pack list without clearing the stored order id or amount, so a
                // later purchase still uses the last generated order.
                listviewshow.setVisibility(View.VISIBLE);
                transaction_layout.setVisibility(View.GONE);
            }
        });
        img_tool_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View _v) {
                finish();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView,View view,int postion,long id)
            {
                // The position indexes arrays that only showcreditslist fills, so a click relies
                // on the server list having loaded.
                File.edit().putString("paymentamount",pricelist[postion]).apply();
                File.edit().putString("paymentcredits",creditslist[postion]).apply();
                File.edit().putString("actual_cost",inrlist[postion]).apply();
                 // Generaterandom reads paymentamount from preferences, so it must start after
                 // these writes; apply updates the in-memory preferences at once, so the
                 // background thread sees the new value.
                 new Generaterandom().execute();
            }
        });
    }
    /**
     * Returns the payable amount stored as "payment" by Generaterandom, parsed as a double, so the
     * server value of "110" gives 110.0. The isDouble check parses the decimal text of an int. If
     * "payment" is absent, parsing the empty default throws NumberFormatException, which is not
     * caught here.
     */
    private double getAmount() {
        Double amount = 0.0;
        if(isDouble(pay_amounts)) {
            amount = Double.valueOf(Double.parseDouble(String.valueOf(File.getString("payment", ""))));
        } else {
            Toast.makeText(this, "Paying Default Amount \u20b910", Toast.LENGTH_LONG).show();
        }
        return amount;
    }

    /**
     * Reached only from a successful payment result; records the purchase on the server through
     * AddCredits.
     */
    private void Success() {
        new AddCredits().execute();
    }

    /**
     * Reports whether the decimal text of the int parses as a double, returning false only on
     * NumberFormatException.
     */
    private boolean isDouble(int pay_amounts) {
        boolean returnType = false;
        try {
            String amount = String.valueOf(pay_amounts);
            Double.parseDouble(amount);
            returnType = true;
        } catch (NumberFormatException nfe) {
            returnType = false;
        }

        return returnType;
    }
    /**
     * Payment id returned by the SDK on success; it is also saved to preferences for AddCredits.
     */
    String paymentId;

    /**
     * Starts the SDK checkout for the pack chosen last: txnId is the order_id saved by
     * Generaterandom and the amount comes from getAmount. A pack must be chosen first, or both are
     * read from missing preferences.
     */
    void makePayment()
    {
        String phone = File.getString("sphonenumber", "");
        String productName = "Doracto";
        String firstName = "Name";
        String txnId = File.getString("order_id", "");
        String email = "payments@shop.example";
        String sUrl = "http://payments.example/billing/test.php";
        String fUrl = "http://payments.example/billing/paid_failure.php";
        String udf1 = "";
        String udf2 = "";
        String udf3 = "";
        String udf4 = "";
        String udf5 = "";
        boolean isDebug = false;
        String key = "YOUR_MERCHANT_KEY";
        String merchantId = "YOUR_MERCHANT_ID";
        // All fields set on this builder must match the values hashed below, or the merchant hash
        // will not agree with the parameters sent.
        PayUmoneySdkInitilizer.PaymentParam.Builder builder = new PayUmoneySdkInitilizer.PaymentParam.Builder();
        builder.setAmount(getAmount())                          // Payment amount
                .setTnxId(txnId )                     // Transaction ID
                .setPhone(phone)                   // User Phone number
                .setProductName(productName)                   // Product Name or description
                .setFirstName(firstName)                              // User First name
                .setEmail(email)                 // User Email ID
                .setsUrl(sUrl)                    // Success URL (surl)
                .setfUrl(fUrl)                     //Failure URL (furl)
                .setUdf1(udf1)
                .setUdf2(udf2)
                .setUdf3(udf3)
                .setUdf4(udf4)
                .setUdf5(udf5)
                .setIsDebug(isDebug)                              // Integration environment - true (Debug)/ false(Production)
                .setKey(key)                        // Merchant key
                .setMerchantId(merchantId);
        PayUmoneySdkInitilizer.PaymentParam paymentParam = builder.build();
       String salt = "YOUR_MERCHANT_SALT";
        // Merchant hash over the pipe-separated payment fields and the salt
        String serverCalculatedHash= hashCal(key+"|"+txnId+"|"+getAmount()+"|"+productName+"|"+firstName+"|"+email+"|"+udf1+"|"+udf2+"|"+udf3+"|"+udf4+"|"+udf5+"|"+salt);
        paymentParam.setMerchantHash(serverCalculatedHash);
        // The SDK opens its own activity, and its outcome comes back through onActivityResult.
        PayUmoneySdkInitilizer.startPaymentActivityForResult(this,paymentParam);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only results with request code 1001 are handled; other request codes fall through with
        // no action.
        if ( requestCode == 1001 ) {
            if ( resultCode == RESULT_OK) {
                // The payment id is stored before Success runs, because AddCredits reads it from
                // preferences rather than from this field.
                paymentId = data.getStringExtra("paymentId");
                File.edit().putString("payment_id", paymentId).apply();
                Success();
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "cancelled", Toast.LENGTH_LONG).show();
            } else if (resultCode == 90){
                // For result code 90 the failure is logged on the server even when data is null;
                // the toast is skipped when the SDK reports the result as "cancel".
                Log.i("app_activity", "failure");
                new PaymentFail().execute();
                if (data != null) {
                    String result = data.getStringExtra("result");
                    if (!"cancel".equals(result))
                        Toast.makeText(this, "failure", Toast.LENGTH_LONG).show();

                }
            } else if (resultCode == 8) {
                Toast.makeText(this, "User returned without login", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Returns the SHA-512 digest of the input's platform-default-charset bytes as lowercase hex,
     * two digits per byte, so 64 bytes give 128 characters. The 0xFF mask turns a negative byte
     * such as -1 into 255, which gives "ff". A single-digit value is zero-padded, so 10 gives
     * "0a". If SHA-512 is unavailable the exception is swallowed and an empty string returns.
     */
    public static String hashCal(String input)
    {
        byte[] hashseq=input.getBytes();
        StringBuilder hexString = new StringBuilder();
        try {
            MessageDigest algorithm = MessageDigest.getInstance("SHA-512");
            algorithm.reset();
            algorithm.update(hashseq);
            byte messageDigest[] = algorithm.digest();
            for (byte aMessageDigest : messageDigest) {
                String hex = Integer.toHexString(0xFF & aMessageDigest);
                if (hex.length() == 1) hexString.append("0");
                hexString.append(hex);
            }
        } catch (NoSuchAlgorithmException nsae) { }
        return hexString.toString();
    }

    /**
     * Loads the shop's balance, cost figures and the list of packs, then rebuilds the list.
     * AddCredits runs it again after a purchase.
     */
    private class showcreditslist  extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing tokentable before the reload keeps its size equal to the new pack count
            // instead of adding to the old one; the adapter is detached so stale rows are not
            // shown while loading.
            tokentable.clear();
            listview.setAdapter(null);
            progressDialog = new ProgressDialog(Shop_Credits.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("action_perform", "show_credits_list"));
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            JSONObject jsonObject = jsonParser.makeHttpRequest("https://shop-backend.example/handle.php", "POST", params);
            try {
                // A missing response or missing "value" sets value to 0, so onPostExecute shows
                // the connectivity message.
                if (jsonObject != null && !jsonObject.isNull("value")) {
                    value= jsonObject.getInt("value");
                    hos_name=jsonObject.getString("shop_name");
                    credits_value = jsonObject.getString("credits");
                    sms_cost=jsonObject.getString("sms_cost");
                    call_cost=jsonObject.getString("call_cost");
                    answered=jsonObject.getString("answered");
                    inr=jsonObject.getString("inr");
                    avg_tokens=jsonObject.getString("avg_tokens");
                    per_token=jsonObject.getString("per_token");
                    JSONArray jsonArray=jsonObject.getJSONArray("credits_details");
                    // The arrays are reallocated to the server's pack count, replacing the
                    // placeholders, so the list and later click positions follow the server data.
                    pricelist = new String[jsonArray.length()];
                    creditslist = new String[jsonArray.length()];
                    inrlist = new String[jsonArray.length()];
                    tokens = new String[jsonArray.length()];
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject objcet=jsonArray.getJSONObject(i);
                        pricelist[i] = objcet.getString("price");
                        creditslist[i]=objcet.getString("credits");
                        inrlist[i]=objcet.getString("inr");
                        tokens[i]=objcet.getString("tokens");
                        tokentable.add(pricelist[i]);
                    }
                } else {
                    value = 0;
                }
            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed on both outcomes before any labels change.
            progressDialog.dismiss();
            if (value == 1) {
                creditsavailable.setText("" + credits_value);
                shoptitle.setText("" +hos_name);
                per_token_cost.setText("" +per_token);
                voice_costs.setText("" +call_cost);
                sms_costs.setText("" +sms_cost);
                rental_cost.setText(""+answered);
                avg_tokens_view.setText("" +avg_tokens);
                converted_money.setText(""+ inr);
                // Each loaded row gets 210 pixels, so three packs make the list 630 pixels tall.
                int lheight = tokentable.size() * 210;
                ViewGroup.LayoutParams listViewParams = listview.getLayoutParams();
                listViewParams.height = lheight;
                listview.requestLayout();
                // The adapter columns are passed in the order prices, costs, credits, tokens, the
                // same arrays a click later indexes.
                Price_List_Adapter adapterss = new Price_List_Adapter(Shop_Credits.this,pricelist,inrlist,creditslist,tokens);
                listview.setAdapter(adapterss);
            } else {
                Toast.makeText(Shop_Credits.this, "Connect To Internet...", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Fetches the shop's balance and its call, SMS, number and missed-call costs with the
     * show_credits action, and fills the summary labels, prefixing the balance with "$ ".
     */
    private class ShowCredits extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Shop_Credits.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("action_perform", "show_credits"));
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            JSONObject jsonObject = jsonParser.makeHttpRequest("https://shop-backend.example/handle.php", "POST", params);
            try {
                // Without a response or a "value" key, value becomes 0 and onPostExecute shows the
                // connectivity message instead of filling labels.
                if (jsonObject != null && !jsonObject.isNull("value")) {
                    value= jsonObject.getInt("value");
                    hos_name=jsonObject.getString("shop_name");
                    credits_value = jsonObject.getString("credits");
                    sms_cost=jsonObject.getString("sms_cost");
                    call_cost=jsonObject.getString("call_cost");
                    number_cost=jsonObject.getString("number_cost");
                    miscall_cost=jsonObject.getString("miscall_cost");
                }
                else {
                    value = 0;
                }
            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (value == 1) {
                creditsavailable.setText("$ "+credits_value);
                shoptitle.setText("" +hos_name);
                miscall_costs.setText("" +miscall_cost);
                rental_cost.setText(""+number_cost);
                voice_costs.setText("" +call_cost);
                sms_costs.setText("" +sms_cost);
            } else {
                Toast.makeText(Shop_Credits.this, "Connect To Internet...", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Records a completed payment on the server using the pack amount, order id and payment id
     * saved in preferences, so the payment result must be stored before it runs.
     */
    private class AddCredits extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Shop_Credits.this);
            progressDialog.setMessage("Adding Credits Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> params = new ArrayList<>();
            // The request carries both an action_performs and an action_perform key, which the
            // backend uses to pick the operation.
            params.add(new BasicNameValuePair("action_performs", "addcredits"));
            params.add(new BasicNameValuePair("action_perform", "add_credits"));
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            params.add(new BasicNameValuePair("pack_amt", File.getString("paymentamount", "")));
            params.add(new BasicNameValuePair("random",File.getString("order_id","")));
            params.add(new BasicNameValuePair("payment_id",File.getString("payment_id","")));
            JSONObject jsonObject = new JSONParser().makeHttpRequest("https://shop-backend.example/handle.php", "POST", params);
            if (jsonObject != null) {
                try {
                        // A response without "value" leaves the shared status field as it was;
                        // only a present "value" overwrites it.
                        if (jsonObject.isNull("value")) {
                    } else {
                        value = jsonObject.getInt("value");
                    }
                } catch (Exception e) {
                    Log.d("ERROR", e.getMessage());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            if (value == 1) {
                // On success the pack list and balance are reloaded, so the new credit total is
                // shown.
                new showcreditslist().execute();
                Toast.makeText(Shop_Credits.this, "Credits Added Succesfully...", Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(Shop_Credits.this, "error...", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Logs a failed payment for the saved order id on the server, using the same log action as
     * Generaterandom but the "faliure" sub-action.
     */
    private class PaymentFail extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Shop_Credits.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("action_performs", "faliure"));
            params.add(new BasicNameValuePair("action_perform", "add_credits_log"));
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            params.add(new BasicNameValuePair("order_id",File.getString("order_id","")));
            JSONObject jsonObject = new JSONParser().makeHttpRequest("https://shop-backend.example/handle.php", "POST", params);
            if (jsonObject != null) {
                try {
                    if (jsonObject.isNull("value")) {
                    }
                    else {
                        value = jsonObject.getInt("value");
                    }
                } catch (Exception e) {
                    Log.d("ERROR", e.getMessage());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // Status 1 means the server logged the failure, so the user sees the payment-failed
            // message; any other status is reported as a connectivity problem.
            if (value == 1) {
                Toast.makeText(Shop_Credits.this, "Payment Failed...", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(Shop_Credits.this, "Connect to Internet...", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Asks the server to open an order for the chosen pack amount, and receives an order id
     * ("random") and the total to pay ("pay_amount").
     */
    private class Generaterandom extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Shop_Credits.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("action_performs", "generate"));
            params.add(new BasicNameValuePair("action_perform", "add_credits_log"));
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            params.add(new BasicNameValuePair("pack_amt",File.getString("paymentamount","")));
            JSONObject jsonObject = new JSONParser().makeHttpRequest("https://shop-backend.example/handle.php", "POST", params);
            if (jsonObject != null) {
                try {
                    if (jsonObject.isNull("value")) {
                    } else {
                        // All three fields are read inside one try, so if "random" or "pay_amount"
                        // is missing the exception is logged after value has already been set.
                        value = jsonObject.getInt("value");
                        random = jsonObject.getString("random");
                        new_amount = jsonObject.getString("pay_amount");
                    }
                } catch (Exception e) {
                    Log.d("ERROR", e.getMessage());
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            if (value == 1) {
                // The order id becomes the payment's transaction id in makePayment and is sent by
                // AddCredits and PaymentFail; "payment" is what getAmount later parses.
                File.edit().putString("order_id",random).apply();
                File.edit().putString("payment",new_amount).apply();
                price_view.setText(File.getString("paymentamount", ""));
                // The tax and fee labels are fixed texts; the total shown is the server's
                // pay_amount, not computed here from the pack price.
                tax.setText("18 %");
                total_view.setText(new_amount);
                trans_id.setText(random);
                curency.setText("3 %");
                gateway.setText("3 %");
                actual_cost.setText(File.getString("actual_cost",""));
                credits_view.setText(File.getString("paymentcredits", ""));
                // Hides the pack list and about section and shows the summary; the back button
                // restores the list.
                listviewshow.setVisibility(View.GONE);
                transaction_layout.setVisibility(View.VISIBLE);
                about_layout.setVisibility(View.GONE);
                startanimations();
                Toast.makeText(Shop_Credits.this, "Continue Transaction...", Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(Shop_Credits.this, "error...", Toast.LENGTH_LONG).show();
            }
        }
    }
}
