/*
 * Shows one card per doctor from parallel string arrays and lets the user book a token for either
 * of the doctor's two sessions. Tapping a session button stores that doctor's details in shared
 * preferences and opens a booking form. Submitting the form stores the patient fields in the same
 * preferences and starts GenerateTokenTask, which reads everything back, posts it to the server
 * and shows a confirmation dialog or a toast chosen by the returned code. The adapter fields
 * context, File and jsonParser are set in onCreateViewHolder, so no click or task can work before
 * a holder has been created. The background tasks pass their results to their main-thread halves
 * through adapter fields such as value and token.
 */
package com.valvalio;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.muddzdev.styleabletoastlibrary.StyleableToast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Adapter whose rows come from the constructor arrays. Its inner view holder and both AsyncTask
 * classes read and write the fields of this instance directly.
 */
class HLVAdapter_Recycler extends RecyclerView.Adapter<HLVAdapter_Recycler.MyCardViewHolder> {
    /**
     * Parallel arrays indexed by adapter position. getItemCount uses doc_names.length, so every
     * other array must have at least that many entries, or binding or clicking a row throws
     * ArrayIndexOutOfBoundsException.
     */
    private final String[] doc_names,doc_code,doctor_desc,doc_timing,doc_timing2,sessions1,sessions2,token_cost,timestamp1,timestamp2,doc_photo;

    private RecyclerView mRecyclerList = null;
    private Intent changeview = new Intent();
    Context context;
    /**
     * Shared preferences that act as the hand-off between the booking dialog and
     * GenerateTokenTask. Click handlers write keys and the task reads them later. The keys
     * token_date and sphonenumber are read in this class but never written here, so when they are
     * absent the empty-string default is sent.
     */
    SharedPreferences File;
    ProgressDialog progressDialog;

    RecyclerView.Adapter mAdapter6;
    RecyclerView mRecyclerView6;
    RecyclerView.LayoutManager mLayoutManager6;
    TextView todaytokensview;

    TextView completedtokview;
    String tcompcount ;
    String min_token,min_time,min_mobile,min_code;
    String [] tokennumber, times, mobiles,codes;
    String [] dates;
    String tokencount;
    TextView doc_name,category,next_token_num,next_token_mobile,next_token_code,token_date,next_token_time;
    /**
     * Replaced on every onCreateViewHolder call. The tasks use whichever instance was created
     * last.
     */
    JSONParser jsonParser;

    String token;
    String token_code;
    String token_time;
    String bar_code;

    /**
     * Status code from the most recent server response. It is shared by both tasks and read on the
     * main thread in onPostExecute.
     */
    int value;

    /**
     * Stores the array references as given; the arrays are not copied. The parameter order differs
     * from the field order: the session labels (sess1, sess2) come before the timings (timing1,
     * timing2), and timing1/timing2 go to doc_timing/doc_timing2. A usable context is taken from
     * the parent in onCreateViewHolder.
     */
    HLVAdapter_Recycler(RecyclerView mRecyclerview, String[] doc_names,String[] doc_code,String[] doctor_desc,String[] sess1,String[] sess2,String[] token_cost,String[] timestamp1,String[] timestamp2,String[] timing1,String[] timing2,String[] doc_photo){

        this.mRecyclerList = mRecyclerview;
        this.context = context;
        this.doc_names = doc_names;
        this.doc_code=doc_code;
        this.doctor_desc = doctor_desc;
        this.doc_timing=timing1;
        this.doc_timing2=timing2;
        this.sessions1 = sess1;
        this.sessions2=sess2;
        this.token_cost = token_cost;
        this.timestamp1 =timestamp1;
        this.timestamp2=timestamp2;
        this.doc_photo=doc_photo;
    }

    /**
     * Besides inflating the card, this refreshes the adapter-wide context, preferences and JSON
     * parser that the click handlers and tasks rely on. Every holder comes from the same parent,
     * so repeated assignment gives equivalent objects.
     */
    @NonNull
    @Override
    public HLVAdapter_Recycler.MyCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        context =parent.getContext();
        File = parent.getContext().getSharedPreferences("shopuser", Context.MODE_PRIVATE);

        View view = LayoutInflater.from(context).inflate(R.layout.new_doctor_adapter3,parent,false);
        MyCardViewHolder pvh = new HLVAdapter_Recycler.MyCardViewHolder(view);

        jsonParser = new JSONParser();

        return pvh;
    }

    /**
     * Fills a recycled holder with the row at position. Every view whose state can differ between
     * rows is set explicitly, so nothing from an earlier row survives.
     */
    @Override
    public void onBindViewHolder(@NonNull MyCardViewHolder holder, int position) {

        holder.doc_name_text.setText(doc_names[position]);
        holder.description.setText(doctor_desc[position]);
        holder.token_costs.setText(token_cost[position]);
        holder.session1.setText(sessions1[position]);
        holder.session2.setText(sessions2[position]);
        holder.sess1.setText(doc_timing[position]);
        holder.sess2.setText(doc_timing2[position]);
        // A timing shorter than 6 characters means the session is not offered
        if (doc_timing[position].length() < 6) {

            holder.sess1.setVisibility(View.GONE);
            holder.session1.setVisibility(View.GONE);
        } else {
            holder.sess1.setVisibility(View.VISIBLE);
            holder.session1.setVisibility(View.VISIBLE);
        }

        // Same rule for the second session. A 5-character timing hides the button and its label,
        // while a timing of 6 or more characters shows them. Both branches are needed because a
        // hidden view would otherwise stay hidden after the holder is rebound to another row.
        if (doc_timing2[position].length() < 6) {
            holder.sess2.setVisibility(View.GONE);
            holder.session2.setVisibility(View.GONE);
        } else {
            holder.sess2.setVisibility(View.VISIBLE);
            holder.session2.setVisibility(View.VISIBLE);
        }

        // An empty photo string clears the image, so a recycled holder does not keep the previous
        // doctor's picture.
        if (!doc_photo[position].isEmpty()) {

            // The photo is sent as a Base64 encoded image
            String image_String= doc_photo[position];
            // Base64.decode throws IllegalArgumentException for malformed input.
            // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image,
            // which leaves the ImageView empty.
            byte[] bytes = Base64.decode(image_String, Base64.DEFAULT);
            holder.doc_image.setImageBitmap(BitmapFactory.decodeByteArray(bytes,0,bytes.length));

        } else {
            holder.doc_image.setImageDrawable(null);
        }

    }

    /**
     * The row count comes only from doc_names; the other arrays are assumed to match it.
     */
    @Override
    public int getItemCount() {

        return doc_names.length;
    }

    /**
     * Looks up the card's child views once, applies the fonts and wires the two session buttons.
     * Each button opens its own booking dialog built from the row's data.
     */
    class MyCardViewHolder extends RecyclerView.ViewHolder {
        TextView completedtokview;
        String tcompcount ;
        String min_token,min_time,min_mobile,min_code;
        String [] tokennumber, times, mobiles,codes;
        String [] dates;
        String tokencount;
        TextView hos_name,doc_name,category,next_token_num,next_token_mobile,next_token_code,token_date,next_token_time;
        TextView waitings;

        RecyclerView.Adapter mAdapter6;
        RecyclerView mRecyclerView6;
        RecyclerView.LayoutManager mLayoutManager6;
        TextView todaytokensview;

        ProgressDialog progressDialog;

        ImageView doc_image;
        TextView doc_name_text,description,session1,session2,token_costs;
        Button sess1,sess2;
        Typeface facess,facesss;

        MyCardViewHolder(View itemView) {
            super(itemView);


            doc_image=(ImageView)itemView.findViewById(R.id.doc_image);
            doc_name_text=(TextView)itemView.findViewById(R.id.doc_name_text);
            description=(TextView)itemView.findViewById(R.id.description);
            session1=(TextView)itemView.findViewById(R.id.session1);
            session2=(TextView)itemView.findViewById(R.id.session2);
            token_costs=(TextView)itemView.findViewById(R.id.token_costs);
            sess1=(Button)itemView.findViewById(R.id.sess1);
            sess2=(Button)itemView.findViewById(R.id.sess2);

            // Both typefaces are loaded from assets each time a holder is created. They are reused
            // for the card and for the dialogs it opens.
            facess = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/Cronos-Pro-Subhead.ttf");
            facesss = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/Cronos-Pro-Semibold.ttf");

            doc_name_text.setTypeface(facesss);
            description.setTypeface(facess);
            session1.setTypeface(facess);
            session2.setTypeface(facess);
            sess1.setTypeface(facess);
            sess2.setTypeface(facess);
            token_costs.setTypeface(facess);

            // Initial state only. onBindViewHolder sets the real visibility per row from the
            // timing length.
            sess2.setVisibility(View.VISIBLE);
            session2.setVisibility(View.VISIBLE);

            // First-session booking. It records the row's doctor with doc_timing and timestamp1,
            // then shows the booking form.
            sess1.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onClick(View v) {

                    // The holder's current row position, used to index every parallel array in
                    // this handler.
                    int position = getAdapterPosition();

                    // Each apply() updates the in-memory preferences at once and writes to disk
                    // asynchronously, so the getString calls below already see these values. The
                    // second-session handler writes the same keys, so the last tapped session
                    // decides what GenerateTokenTask books.
                    File.edit().putString("doc_name", doc_names[position]).apply();
                    File.edit().putString("doc_desc", doctor_desc[position]).apply();
                    File.edit().putString("doc_code", doc_code[position]).apply();
                    File.edit().putString("doc_timing", doc_timing[position]).apply();
                    File.edit().putString("timestamp",timestamp1[position]).apply();

                    // A new dialog is built on every tap; nothing from an earlier dialog is
                    // reused.
                    final Dialog dialogs =new Dialog(context);
                    dialogs.setContentView(R.layout.dialog_generate_management);
                    TextView doc_name=(TextView) dialogs.findViewById(R.id.doc_name);
                    TextView category=(TextView) dialogs.findViewById(R.id.category);
                    TextView token_date=(TextView)dialogs.findViewById(R.id.token_date);
                    TextView timing=(TextView)dialogs.findViewById(R.id.timing);
                    todaytokensview=(TextView) dialogs.findViewById(R.id.todaytokensview);
                    TextView text2=(TextView)dialogs.findViewById(R.id.text2);
                    TextView text1=(TextView)dialogs.findViewById(R.id.text1);
                    TextView completedtokview=(TextView)dialogs.findViewById(R.id.completedtokview);


                    final EditText tokenmobilenumber = (EditText) dialogs.findViewById(R.id.tokenmobilenumber);
                    final EditText email = (EditText) dialogs.findViewById(R.id.email);
                    final EditText name = (EditText) dialogs.findViewById(R.id.name);
                    final EditText age = (EditText) dialogs.findViewById(R.id.age);
                    final EditText address = (EditText) dialogs.findViewById(R.id.address);
                    final Spinner gender = (Spinner) dialogs.findViewById(R.id.gender);
                    Button Generatetokenbtn = (Button) dialogs.findViewById(R.id.Generatetokenbtn);


                    // The spinner offers exactly these two strings. The selected one is stored
                    // under the gender key when the form is submitted.
                    String genders[] = {"MALE", "FEMALE"};
                    ArrayAdapter adapters = new ArrayAdapter(context, android.R.layout.simple_spinner_item, genders);
                    gender.setAdapter(adapters);

                    Generatetokenbtn.setTypeface(facess);
                    tokenmobilenumber.setTypeface(facess);
                    email.setTypeface(facess);
                    name.setTypeface(facess);
                    age.setTypeface(facess);
                    doc_name.setTypeface(facess);
                    category.setTypeface(facess);
                    token_date.setTypeface(facess);
                    timing.setTypeface(facess);
                    todaytokensview.setTypeface(facess);
                    text2.setTypeface(facess);
                    text1.setTypeface(facess);

                    completedtokview.setTypeface(facess);
                    address.setTypeface(facess);
                    // The dialog header shows the row's first-session label taken from sessions1.
                    todaytokensview.setText(sessions1[position]);
                    // These texts are read back from the preferences just written above, plus
                    // token_date, which this class never writes.
                    doc_name.setText(File.getString("doc_name", ""));
                    token_date.setText(File.getString("token_date", ""));
                    timing.setText(File.getString("doc_timing", ""));
                    category.setText(File.getString("doc_desc", ""));


                    View closing = dialogs.findViewById(R.id.closing);
                    // Closing only dismisses the dialog. The doctor keys already written to
                    // preferences remain.
                    closing.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View _v) {
                            dialogs.dismiss();
                        }
                    });

                    // Copies the form into preferences and starts the request. No field is checked
                    // here; the server's response code decides which message the user sees.
                    Generatetokenbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View _v) {

                            File.edit().putString("customer_num", tokenmobilenumber.getText().toString()).apply();
                            File.edit().putString("email", email.getText().toString()).apply();
                            File.edit().putString("age", age.getText().toString()).apply();
                            File.edit().putString("address", address.getText().toString()).apply();
                            File.edit().putString("name", name.getText().toString()).apply();
                            File.edit().putString("gender", gender.getSelectedItem().toString()).apply();

                            // An AsyncTask instance can run only once, so each press creates a new
                            // one. It reads the preferences written just above.
                            new GenerateTokenTask().execute();

                            // The dialog is dismissed without waiting for the task. The task shows
                            // its progress and result using the adapter's context, not this
                            // dialog.
                            dialogs.dismiss();

                        }
                    });

                    dialogs.show();

                }
            });

            sess2.setVisibility(View.VISIBLE);
            session2.setVisibility(View.VISIBLE);

            // Second-session booking. It mirrors the first but takes doc_timing2, timestamp2 and
            // sessions2, and also prepares a horizontal list inside the dialog.
            sess2.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onClick(View v) {


                    int position = getAdapterPosition();

                    // Overwrites the same keys as the first-session handler, here with
                    // second-session values, so the booking request targets this session.
                    File.edit().putString("doc_name", doc_names[position]).apply();
                    File.edit().putString("doc_desc", doctor_desc[position]).apply();
                    File.edit().putString("doc_code", doc_code[position]).apply();
                    File.edit().putString("doc_timing", doc_timing2[position]).apply();
                    File.edit().putString("timestamp", timestamp2[position]).apply();

                    final Dialog dialogs =new Dialog(context);

                    dialogs.setContentView(R.layout.dialog_generate_management);

                    TextView doc_name=(TextView) dialogs.findViewById(R.id.doc_name);
                    TextView category=(TextView) dialogs.findViewById(R.id.category);
                    TextView token_date=(TextView)dialogs.findViewById(R.id.token_date);
                    TextView timing=(TextView)dialogs.findViewById(R.id.timing);
                    todaytokensview=(TextView) dialogs.findViewById(R.id.todaytokensview);
                    TextView text2=(TextView)dialogs.findViewById(R.id.text2);
                    TextView text1=(TextView)dialogs.findViewById(R.id.text1);
                    completedtokview=(TextView)dialogs.findViewById(R.id.completedtokview);

                    // The header shows the second-session label for this row.
                    todaytokensview.setText(sessions2[position]);

                    final EditText tokenmobilenumber = (EditText) dialogs.findViewById(R.id.tokenmobilenumber);
                    final EditText email = (EditText) dialogs.findViewById(R.id.email);
                    final EditText name = (EditText) dialogs.findViewById(R.id.name);
                    final EditText age = (EditText) dialogs.findViewById(R.id.age);
                    final EditText address = (EditText) dialogs.findViewById(R.id.address);
                    final Spinner gender = (Spinner) dialogs.findViewById(R.id.gender);
                    Button Generatetokenbtn = (Button) dialogs.findViewById(R.id.Generatetokenbtn);

                    String genders[] = {"MALE", "FEMALE"};
                    ArrayAdapter adapters = new ArrayAdapter(context, android.R.layout.simple_spinner_item, genders);
                    gender.setAdapter(adapters);

                    Generatetokenbtn.setTypeface(facess);
                    tokenmobilenumber.setTypeface(facess);
                    email.setTypeface(facess);
                    name.setTypeface(facess);
                    age.setTypeface(facess);
                    doc_name.setTypeface(facess);
                    category.setTypeface(facess);
                    token_date.setTypeface(facess);
                    timing.setTypeface(facess);
                    todaytokensview.setTypeface(facess);
                    text2.setTypeface(facess);
                    text1.setTypeface(facess);
                    completedtokview.setTypeface(facess);
                    address.setTypeface(facess);

                    // Sets up the dialog's recycler_view6 as a horizontal linear list.
                    // setHasFixedSize tells the RecyclerView that adapter changes do not alter its
                    // own size.
                    mRecyclerView6 = (RecyclerView) dialogs.findViewById(R.id.recycler_view6);
                    mRecyclerView6.setHasFixedSize(true);
                    mLayoutManager6 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    mRecyclerView6.setLayoutManager(mLayoutManager6);


                    // Read back from the preferences just written, so the dialog shows the second
                    // session's timing.
                    doc_name.setText(File.getString("doc_name", ""));
                    token_date.setText(File.getString("token_date", ""));
                    timing.setText(File.getString("doc_timing", ""));
                    category.setText(File.getString("doc_desc", ""));

                    View closing = dialogs.findViewById(R.id.closing);
                    closing.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View _v) {
                            dialogs.dismiss();
                        }
                    });

                    // Same submit flow as the first session. The preferences now hold timestamp2,
                    // so the request books the second session.
                    Generatetokenbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View _v) {

                            File.edit().putString("customer_num", tokenmobilenumber.getText().toString()).apply();
                            File.edit().putString("email", email.getText().toString()).apply();
                            File.edit().putString("age", age.getText().toString()).apply();
                            File.edit().putString("address", address.getText().toString()).apply();
                            File.edit().putString("name", name.getText().toString()).apply();
                            File.edit().putString("gender", gender.getSelectedItem().toString()).apply();

                            new GenerateTokenTask().execute();

                            dialogs.dismiss();

                        }
                    });

                    dialogs.show();



                }
            });
        }


    }
    /**
     * Books a token in the background. It shows a blocking progress dialog, posts the stored
     * preference values, keeps the response fields in adapter fields and, back on the main thread,
     * chooses the outcome from value.
     */
    @SuppressLint("StaticFieldLeak")
    private class GenerateTokenTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            // Not cancelable, so the user cannot dismiss it; onPostExecute dismisses it whatever
            // the outcome.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


        @Override
        protected String doInBackground(String... strings) {
            // Reset first so that a null response or a response without value leaves 0. In that
            // case onPostExecute shows no dialog and no toast.
            value = 0;
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("action_perform", "gentoken"));
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            params.add(new BasicNameValuePair("customer_num", File.getString("customer_num", "")));
            params.add(new BasicNameValuePair("token_date", File.getString("token_date", "")));
            params.add(new BasicNameValuePair("doc_code", File.getString("doc_code", "")));
            // The doc_timing parameter is filled from the timestamp key, not from the doc_timing
            // key. It is the timestamp1 or timestamp2 entry of the session that was tapped last.
            params.add(new BasicNameValuePair("doc_timing", File.getString("timestamp", "")));
            params.add(new BasicNameValuePair("email", File.getString("email", "")));
            params.add(new BasicNameValuePair("age", File.getString("age", "")));
            params.add(new BasicNameValuePair("address", File.getString("address", "")));
            params.add(new BasicNameValuePair("name", File.getString("name", "")));
            params.add(new BasicNameValuePair("gender", File.getString("gender", "")));
            params.add(new BasicNameValuePair("book_status", "HOS"));


            // The result is checked for null before any field is read.
            JSONObject json = jsonParser.makeHttpRequest("https://clinic-booking.example/handle/handle.php", "POST", params);


            if (json != null) {

                try {
                    // The token fields are read only when value is present and non-null. Any
                    // JSONException from a missing key is caught and logged, so the task still
                    // finishes.
                    if (!json.isNull("value")) {

                        value = json.getInt("value");
                        token = json.getString("token");
                        token_code = json.getString("token_code");
                        token_time = json.getString("token_time");
                        bar_code =json.getString("barcode");
                    }

                } catch (Exception e) {
                    Log.d("ERROR", e.getMessage());
                }
            }
            // Results travel through the adapter fields, so the String passed to onPostExecute is
            // always null and unused.
            return null;
        }

        @Override
        protected void onPostExecute(String value_json) {
            super.onPostExecute(value_json);

            // Dismissed before branching, so the progress dialog closes for every response code,
            // including ones with no matching branch.
            progressDialog.dismiss();
            // Code 1 opens the confirmation dialog, while 2, 4 and 5 show a toast. Any other code,
            // including the reset value 0, only closes the progress dialog.
            if (value == 1) {

                // The confirmation is a new dialog tied to the adapter's context. Its only button
                // dismisses it.
                final Dialog dialogss = new Dialog(context);

                dialogss.setContentView(R.layout.token_booked_page);
                TextView ones = (TextView) dialogss.findViewById(R.id.ones);
                TextView twos = (TextView) dialogss.findViewById(R.id.twos);
                TextView threes = (TextView) dialogss.findViewById(R.id.threes);
                TextView fours=(TextView) dialogss.findViewById(R.id.fours);

                TextView title_details_view = (TextView) dialogss.findViewById(R.id.title_details_view);
                TextView token_time_mobile_view = (TextView) dialogss.findViewById(R.id.token_time_mobile_view);

                TextView token_num_view = (TextView) dialogss.findViewById(R.id.token_num_view);
                TextView token_code_view = (TextView) dialogss.findViewById(R.id.token_code_view);
                TextView token_time_view = (TextView) dialogss.findViewById(R.id.token_time_view);
                TextView doctor_name_view = (TextView) dialogss.findViewById(R.id.doctor_name_view);
                TextView session_view = (TextView) dialogss.findViewById(R.id.session_view);
                Button dashboardbtn=(Button)dialogss.findViewById(R.id.dashboardbtn);

                dashboardbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View _v) {
                        dialogss.dismiss();
                    }
                });


                // A local font loaded again here, separate from the holder's facess.
                Typeface facess = Typeface.createFromAsset(context.getAssets(), "font/Cronos-Pro-Semibold.ttf");

                ones.setTypeface(facess);
                twos.setTypeface(facess);
                token_time_mobile_view.setTypeface(facess);
                threes.setTypeface(facess);
                fours.setTypeface(facess);
                title_details_view.setTypeface(facess);
                session_view.setTypeface(facess);
                token_num_view.setTypeface(facess);
                token_code_view.setTypeface(facess);
                token_time_view.setTypeface(facess);
                doctor_name_view.setTypeface(facess);

                token_time_mobile_view.setText("Token Time");
                // token, token_code and token_time come from this response. Doctor name and timing
                // are read back from preferences written by the last session tap.
                title_details_view.setText("Token No: " + token);
                token_num_view.setText("" + token);
                token_code_view.setText("" + token_code);
                token_time_view.setText("" + token_time);
                doctor_name_view.setText("" + File.getString("doc_name", ""));
                session_view.setText("" + File.getString("doc_timing", ""));

                // The toast and the dialog appear together; the toast does not wait for the
                // dialog.
                StyleableToast.makeText(context, "Token Generated", Toast.LENGTH_SHORT, R.style.MyToast).show();

                dialogss.show();

            } else if (value == 2) {

                // Codes 2, 4 and 5 each map to a fixed toast message and open no dialog.
                StyleableToast.makeText(context, "Token Not Generated", Toast.LENGTH_SHORT, R.style.MyToast).show();
            } else if (value == 4) {

                StyleableToast.makeText(context, "Mobile Already Exist", Toast.LENGTH_SHORT, R.style.MyToast).show();
            } else if (value == 5) {

                StyleableToast.makeText(context, "Some Feilds Are Empty", Toast.LENGTH_SHORT, R.style.MyToast).show();
            }

        }
    }

    /**
     * Background request for the token counts of the stored doctor, date and session. It sends the
     * token_code, doc_code, token_date and timestamp keys from preferences and shares the value
     * field with GenerateTokenTask.
     */
    @SuppressLint("StaticFieldLeak")
    private  class gettokdetails extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }


        @Override
        protected String doInBackground(String... strings) {
            // Unlike GenerateTokenTask, this does not reset value first, so a null response leaves
            // value at whatever the previous request set.
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("action_perform", "tokencount2"));
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            params.add(new BasicNameValuePair("token_code", File.getString("token_code", "")));
            params.add(new BasicNameValuePair("doc_code", File.getString("doc_code", "")));
            params.add(new BasicNameValuePair("token_date", File.getString("token_date", "")));
            params.add(new BasicNameValuePair("doc_timing", File.getString("timestamp", "")));


            JSONObject json = jsonParser.makeHttpRequest("https://clinic-booking.example/handle.php", "POST", params);


            if (json != null) {

                try {
                    if (!json.isNull("value")) {

                        value = json.getInt("value");
                        // The count fields are read only when the server answers 1. For other
                        // codes tokencount, tcompcount and the min_* fields keep their earlier
                        // contents.
                        if(value==1) {
                            tokencount = json.getString("tokencount");
                            tcompcount = json.getString("tcompcount");
                            min_token = json.getString("min_token");
                            min_time = json.getString("min_time");
                            min_mobile = json.getString("min_mobile");
                            min_code = json.getString("min_code");
                        }
                    }

                } catch (Exception e) {
                    Log.d("ERROR", e.getMessage());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String value_json) {
            super.onPostExecute(value_json);

            if (value == 1) {
            }

        }
    }

}
