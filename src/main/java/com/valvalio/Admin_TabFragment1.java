/*
 * Runs a shop's token-queue dashboard tab: it loads the day's token list, the next-token summary
 * and a price list over HTTP, and lets staff act on a token through a dialog. onCreateView binds
 * the views, fills labels from the "shopuser" SharedPreferences and starts DisplayAllTask,
 * gettokdetails and Displayprice. Their results land in shared fields: the token arrays, the min_*
 * strings and the id/name/pay_amount price arrays. The dialogs read those arrays and write the
 * chosen token's number, mobile and code into SharedPreferences. They then start an AsyncTask that
 * posts those keys with an action_perform value and reacts to the integer "value" in the JSON
 * reply, and successful actions start DisplayAllTask or gettokdetails again so the screen follows
 * the server.
 */
package com.valvalio;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.muddzdev.styleabletoastlibrary.StyleableToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps all of its state in fields: the views are bound once in onCreateView, and the data fields
 * are filled by background tasks on their worker thread and then read by onPostExecute handlers
 * and click listeners on the main thread.
 */
public class Admin_TabFragment1 extends Fragment {
    View first_token_layout;
    View token_status_layout2;
    private Intent Changeactivity = new Intent();
    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView.ViewHolder viewHolder;
    RecyclerView mRecyclerView2;
    RecyclerView.Adapter mAdapter2;
    RecyclerView.LayoutManager mLayoutManager2;
    RecyclerView mRecyclerView3;
    RecyclerView.Adapter mAdapter3;
    RecyclerView.LayoutManager mLayoutManager3;
    View tokenview;
    View token_status_layout;
    View token_view_layout;
    View layout1;
    ListView gridview;
    View profile, settings, credits, dashboard;
    BottomNavigationView bottomNavigationView;
    EditText tokenmobilenumber;
    Button view_token, Generatetokenbtn, options;
    Button give_announce;
    /**
     * The "shopuser" preferences, shared by the UI and every task. Each request reads
     * sphonenumber, doc_code, token_date and timestamp from it. The dialog buttons write
     * token_num, token_mobile and token_code just before starting the task that posts them, so
     * those keys always hold the last token acted on.
     */
    SharedPreferences File;
    TextView autocomplete, token_date, timing, creditsavail,
            next_token;
    String items;
    JSONParser jsonParser;
    /**
     * Result code for tokenvoice, tokensms, gridtokenremovetask, tokendelete, GenerateTokenTask
     * and tokencompletetask, written in doInBackground and read in onPostExecute. gettokdetails,
     * Displayprice and DisplayAllTask each declare their own value field that shadows this one, so
     * their replies never change it.
     */
    int value;
    TextView token_num_view,shoptitle;
    TextView token_code_view;
    TextView token_time_view;
    Button Completetokenbtn;
    View view_layout;
    TextView session_view;
    TextView  todaytokensview,completedtokview,doc_name;
    TextView category;
    TextView doctor_name_view,title_details_view;
    TextView token_time_mobile_view;
    Button dashboardbtn;
    View optionslayout;
    /**
     * facess is the semibold face used for headings and buttons, and facesss is the subhead face
     * for secondary text. Both are loaded once in onCreateView and reused by every dialog, which
     * can only open after that.
     */
    Typeface facess,facesss;
    TextView next_token_num,next_token_mobile,next_token_code,next_token_time,date;
    Button change_timing;
    View view_tokens_layout;
    ArrayList contacts;
    TextView department_view;
    String token_code, token_mobile, token;
    Integer[] alert_count, alert_voice, imageId, sms2s;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.shop_dashboard_tab1_atm, container, false);
        // Must be assigned before any task is executed, because every doInBackground reads its
        // request fields from these preferences.
        File = getActivity().getSharedPreferences("shopuser", Context.MODE_PRIVATE);
        jsonParser = new JSONParser();
        contacts = new ArrayList();
        // The lists are created before the tasks start. DisplayAllTask.onPreExecute runs
        // synchronously inside execute() and clears tokentable, and doInBackground appends to it,
        // so it must already exist.
        tokentable = new ArrayList();
        tokentable2 = new ArrayList();
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        // A horizontal strip of token rows. DisplayAllTask sets its adapter, and initialize()
        // attaches the tap listener that opens the action dialog.
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        tokenview = v.findViewById(R.id.tokenview);
        token_status_layout = v.findViewById(R.id.token_status_layout);
        token_status_layout2 = v.findViewById(R.id.token_status_layout2);
        token_view_layout = v.findViewById(R.id.token_view_layout);
        first_token_layout = v.findViewById(R.id.first_token_layout);
        layout1 = v.findViewById(R.id.layout1);
        // The completed-token panel starts hidden. Only a successful tokencompletetask shows it,
        // and hiding() or a dashboardbtn tap hide it again.
        token_view_layout.setVisibility(View.GONE);
        dashboard = v.findViewById(R.id.dashboard);
        profile = v.findViewById(R.id.profile);
        settings = v.findViewById(R.id.settings);
        credits = v.findViewById(R.id.credits);
        shoptitle=(TextView) v.findViewById(R.id.shoptitle);
        doc_name = (TextView) v.findViewById(R.id.doc_name);
        todaytokensview= (TextView) v.findViewById(R.id.todaytokensview);
        completedtokview= (TextView) v.findViewById(R.id.completedtokview);
        timing= (TextView) v.findViewById(R.id.timing);
        session_view = (TextView) v.findViewById(R.id.session_view);
        token_num_view = (TextView) v.findViewById(R.id.token_num_view);
        token_code_view = (TextView) v.findViewById(R.id.token_code_view);
        token_time_view = (TextView) v.findViewById(R.id.token_time_view);
        doctor_name_view=(TextView) v.findViewById(R.id.doctor_name_view);
        title_details_view = (TextView) v.findViewById(R.id.title_details_view);
        token_time_mobile_view = (TextView) v.findViewById(R.id.token_time_mobile_view);
        dashboardbtn = (Button) v.findViewById(R.id.dashboardbtn);
        Completetokenbtn = (Button) v.findViewById(R.id.Completetokenbtn);
        token_date = (TextView) v.findViewById(R.id.token_date);
        next_token_num= (TextView) v.findViewById(R.id.next_token_num);
        next_token_mobile = (TextView) v.findViewById(R.id.next_token_mobile);
        next_token_code= (TextView) v.findViewById(R.id.next_token_code);
        next_token_time = (TextView) v.findViewById(R.id.next_token_time);
        category = (TextView) v.findViewById(R.id.category);
        final ImageView view1 = (ImageView) v.findViewById(R.id.doc_image);
        // Reads the doc_photo extra, falling back to "" when the launching intent carries no
        // extras, so items is never null.
        items = getActivity().getIntent().getExtras() == null ? "" : getActivity().getIntent().getExtras().getString("doc_photo", "");
        if(items.isEmpty()){

        }
        // Labels come straight from the stored preferences, and a missing key shows as empty text.
        // doc_name gets the prefix "Chair " before the stored doc_code, so an absent code still
        // shows "Chair ".
        token_date.setText(File.getString("token_date", ""));
        timing.setText(File.getString("doc_timing", ""));
        doc_name.setText("Chair " + File.getString("doc_code", ""));
        category.setText(File.getString("doc_name", ""));
        shoptitle.setText(File.getString("shop_name", ""));

        // createFromAsset throws if the file is not in the app's assets, so these paths must match
        // the files under assets/font exactly.
        facess = Typeface.createFromAsset(getActivity().getAssets(), "font/Cronos-Pro-Semibold.ttf");
        facesss = Typeface.createFromAsset(getActivity().getAssets(), "font/Cronos-Pro-Subhead.ttf");

        doc_name.setTypeface(facess);
        Completetokenbtn.setTypeface(facess);
        next_token_num.setTypeface(facess);
        next_token_mobile.setTypeface(facess);
        next_token_code.setTypeface(facess);
        next_token_time.setTypeface(facess);
        TextView  text1=(TextView) v.findViewById(R.id.text1);
        TextView  text2=(TextView) v.findViewById(R.id.text2);
        text1.setTypeface(facesss);
        text2.setTypeface(facesss);
        category.setTypeface(facesss);
        token_date.setTypeface(facesss);
        timing.setTypeface(facesss);
        // enabled once the token list has loaded
        Completetokenbtn.setEnabled(false);
        // The TabLayout belongs to the host activity's layout, not this fragment's view. It is
        // made visible first so that the fade below has something to animate each time the tab is
        // created.
        final TabLayout tabLayout = (TabLayout) getActivity().findViewById(R.id.tab_layout);
        tabLayout.setVisibility(View.VISIBLE);


        // fade the tabs out and hide them after three seconds
        new CountDownTimer(3000, 3000) {

            // Because the interval equals the total duration, CountDownTimer calls onTick once
            // right at start and then onFinish about three seconds later. The fade therefore
            // begins at once.
            public void onTick(long millisUntilFinished) {
                Animation icoanim= AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_out);
                tabLayout.startAnimation(icoanim);
            }

            public void onFinish() {
                // GONE, rather than INVISIBLE, removes the tabs from the layout once the fade is
                // done, so the content takes their space.
                tabLayout.setVisibility(View.GONE);
            }
        }.start();

        // execute() without an executor uses AsyncTask's default serial executor, so the requests
        // run one after another in this order: token list, next-token summary, price list, then
        // the summary again from refresh().
        new DisplayAllTask().execute();
        new gettokdetails().execute();
        new Displayprice().execute();
        // These only register listeners and start animations. They can run after the tasks are
        // queued because no click is delivered before this method returns the view.
        initialize();
        refresh();
        bottom();
        startanimations();

        return v;
    }

    /**
     * Queues another summary load; gettokdetails replaces the min_* fields and the counters when
     * its reply arrives.
     */
    public void refresh(){
        new gettokdetails().execute();
    }

    /**
     * One Animation instance is started on both views, so the two panels fade in together.
     */
    public void startanimations(){
        Animation alpha_in = AnimationUtils.loadAnimation(getActivity(),R.anim.alpha_in);

        first_token_layout.startAnimation(alpha_in);
        token_status_layout.startAnimation(alpha_in);
    }

    public void bottom(){

        tokenview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View _v) {

                // toggles the token status panel and remembers the state
                if(Objects.equals(File.getString("status_view", ""), "0")){
                    token_status_layout.setVisibility(View.GONE);
                    File.edit().putString("status_view","1").apply();
                }else{
                    token_status_layout.setVisibility(View.VISIBLE);
                    File.edit().putString("status_view","0").apply();
                }
            }
        });
        dashboard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View _v) {
                // Changeactivity is a single Intent reused by every navigation button. setClass
                // replaces the target each time and no extras are added, so nothing carries over
                // from one start to the next.
                Changeactivity.setClass(getActivity(), Shop_Dashboard.class);
                startActivity(Changeactivity);
            }
        });
        profile.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onClick(View _v) {
                // Opens a booking form. Its fields are stored in preferences and then posted by
                // GenerateTokenTask, which reads them back by key.
                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.dialog_generate3);
                TextView title_details_view = (TextView) dialog.findViewById(R.id.title_details_view);
                Button Completetokenbtn = (Button) dialog.findViewById(R.id.Completetokenbtn);
                final EditText emails = (EditText) dialog.findViewById(R.id.email);
                final EditText names = (EditText) dialog.findViewById(R.id.name);
                final EditText addresss = (EditText) dialog.findViewById(R.id.address);
                final EditText tokenmobilenumbers = (EditText) dialog.findViewById(R.id.tokenmobilenumber);
                final Spinner genders = (Spinner) dialog.findViewById(R.id.gender);
                final EditText ages = (EditText) dialog.findViewById(R.id.age);
                // A fixed two-entry list; getSelectedItem returns one of these strings, and that
                // string is stored under "gender".
                String[] gendersss={"MALE","FEMALE"};
                ArrayAdapter<String> adaptersa = new ArrayAdapter<>(getActivity(),android.R.layout.simple_spinner_item, gendersss);
                genders.setAdapter(adaptersa);

                title_details_view.setTypeface(facess);
                names.setTypeface(facesss);
                addresss.setTypeface(facesss);
                tokenmobilenumbers.setTypeface(facesss);
                ages.setTypeface(facesss);
                emails.setTypeface(facesss);
                Completetokenbtn.setTypeface(facesss);

                Completetokenbtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The test 9 < length needs at least ten characters. Example: a
                        // 10-character entry passes, while a 9-character one only shows the toast
                        // and leaves the dialog open. No other field is checked here;
                        // GenerateTokenTask shows its empty-fields toast when the reply value is
                        // 5.
                        if(9<tokenmobilenumbers.getText().toString().length()) {
                            // apply() updates the in-memory preferences at once and writes to disk
                            // later. That is why GenerateTokenTask's getString calls on its worker
                            // thread already see these values.
                            File.edit().putString("mobile",tokenmobilenumbers.getText().toString()).apply();
                            File.edit().putString("email",emails.getText().toString()).apply();
                            File.edit().putString("age",ages.getText().toString()).apply();
                            File.edit().putString("address",addresss.getText().toString()).apply();
                            File.edit().putString("name",names.getText().toString()).apply();
                            File.edit().putString("gender",genders.getSelectedItem().toString()).apply();
                            // Started before the form is dismissed; its onPreExecute shows a
                            // non-cancelable progress dialog while the request runs.
                            new GenerateTokenTask().execute();
                            dialog.dismiss();
                        }else {
                            Toast.makeText(getActivity(), "Enter 10 Digit Mobile Number : ", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                dialog.show();
            }
        });
        settings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View _v) {
                Changeactivity.setClass(getActivity(), Shop_Change_Timing.class);
                startActivity(Changeactivity);
            }
        });
        credits.setOnClickListener(new View.OnClickListener() {
            public void onClick(View _v) {
                Changeactivity.setClass(getActivity(), Shop_Give_Announce.class);
                startActivity(Changeactivity);
            }
        });
    }

    public void hiding(){
        // A ten-second countdown with one-second ticks. The button label starts at "Back :10" and
        // drops by one on each tick, because seconds is decremented after each setText.
        new CountDownTimer(10000, 1000) {
            int seconds=10;
            public void onTick(long millisUntilFinished) {
                dashboardbtn.setText("Back :"+seconds);
                seconds--;
            }
            // Restores the same visibilities as a dashboardbtn tap. An earlier tap only restores
            // them sooner, and this still runs when the timer ends.
            public void onFinish() {
                token_status_layout.setVisibility(View.VISIBLE);
                token_status_layout2.setVisibility(View.VISIBLE);
                layout1.setVisibility(View.VISIBLE);
                token_view_layout.setVisibility(View.GONE);
            }
        }.start();
    }

    public void initialize(){

        // A tap on a strip row opens the action dialog for that token. positionsa indexes the
        // tokennumber, mobiles and codes arrays that DisplayAllTask filled and passed to
        // HLVAdapter2.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int positionsa) {
                // Clears any price selection left by an earlier dialog, so tokencompletetask posts
                // only what is ticked in this one.
                tokentable2.clear();

                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.dialog_complete2);
                TextView tok_num = (TextView) dialog.findViewById(R.id.tok_num);
                TextView title_details_view = (TextView) dialog.findViewById(R.id.title_details_view);
                TextView tok_code = (TextView) dialog.findViewById(R.id.tok_code);
                TextView tnum = (TextView) dialog.findViewById(R.id.tnum);
                TextView tcode = (TextView) dialog.findViewById(R.id.tcode);
                Button cancel_button = (Button) dialog.findViewById(R.id.cancel_button);
                Button Completetokenbtn = (Button) dialog.findViewById(R.id.Completetokenbtn);
                Button cancel_button2 = (Button) dialog.findViewById(R.id.cancel_button2);
                Button paid = (Button) dialog.findViewById(R.id.paid);
                Button sms_token = (Button) dialog.findViewById(R.id.sms_token);
                Button cancel_button3 = (Button) dialog.findViewById(R.id.cancel_button3);
                // The mRecyclerView3 fields are reassigned by every dialog. The listener below is
                // attached to this dialog's own list, and it feeds tokentable2.
                mRecyclerView3 = (RecyclerView) dialog.findViewById(R.id.recycler_view3);
                mRecyclerView3.setHasFixedSize(true);
                mLayoutManager3 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                mRecyclerView3.setLayoutManager(mLayoutManager3);
                // Price rows are built from the name and pay_amount arrays Displayprice filled. id
                // at the same index is the value recorded when that row is ticked.
                mAdapter3 = new HLVAdapter6_pricelist(getActivity(), name,pay_amount);
                mRecyclerView3.setAdapter(mAdapter3);
                mRecyclerView3.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    public void onItemClick(View viewss, int pos) {
                        CheckBox cb = (CheckBox) viewss.findViewById(R.id.checkBox);
                        // performClick toggles the row's checkbox, and the new state then decides:
                        // checked adds id[pos], unchecked removes its first occurrence. Example:
                        // tapping row 2 twice adds and then removes its id, leaving tokentable2 as
                        // it was.
                        cb.performClick();
                        if (cb.isChecked()) {
                            tokentable2.add(id[pos]);
                        } else if (!cb.isChecked()) {
                            tokentable2.remove(id[pos]);
                        }
                    }
                }));

                sms_token.setTypeface(facess);
                cancel_button2.setTypeface(facess);
                cancel_button3.setTypeface(facess);
                paid.setTypeface(facess);
                title_details_view.setTypeface(facess);
                tok_code.setTypeface(facess);
                tok_num.setTypeface(facess);
                cancel_button.setTypeface(facess);
                Completetokenbtn.setTypeface(facess);

                tnum.setTypeface(facesss);
                tcode.setTypeface(facesss);
                // Both labels show min_token and min_code as last loaded by gettokdetails.
                tok_num.setText(min_token);
                tok_code.setText(min_code);

                cancel_button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // The three keys are written before the task starts because
                        // gridtokenremovetask reads them in doInBackground and posts them with the
                        // "removetoken" action. On success it shows "Moved to Cancel..!" and
                        // reloads the list.
                        File.edit().putString("token_num", tokennumber[positionsa]).apply();
                        File.edit().putString("token_mobile", mobiles[positionsa]).apply();
                        File.edit().putString("token_code", codes[positionsa]).apply();
                        new gridtokenremovetask().execute();
                        dialog.dismiss();
                    }
                });
                cancel_button2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // Closes the dialog without any request; the selection in tokentable2 is
                        // cleared the next time a dialog opens.
                        dialog.dismiss();
                    }
                });
                cancel_button3.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // Stores the tapped token's number, mobile and code, then tokendelete
                        // posts them with the "delete_token" action and reloads the list if the
                        // reply value is 1.
                        File.edit().putString("token_num", tokennumber[positionsa]).apply();
                        File.edit().putString("token_mobile", mobiles[positionsa]).apply();
                        File.edit().putString("token_code", codes[positionsa]).apply();
                        new tokendelete().execute();
                        dialog.dismiss();
                    }
                });
                sms_token.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // Stores the tapped token the same way, then tokensms posts it with the
                        // "token_sms" action and reloads the list on success.
                        File.edit().putString("token_num", tokennumber[positionsa]).apply();
                        File.edit().putString("token_mobile", mobiles[positionsa]).apply();
                        File.edit().putString("token_code", codes[positionsa]).apply();
                        new tokensms().execute();
                        dialog.dismiss();
                    }
                });
                paid.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // The paid button stores the tapped token and starts tokenvoice, which
                        // posts the "token_voice" action. On success it shows a toast without
                        // reloading anything.
                        File.edit().putString("token_num", tokennumber[positionsa]).apply();
                        File.edit().putString("token_mobile", mobiles[positionsa]).apply();
                        File.edit().putString("token_code", codes[positionsa]).apply();
                        new tokenvoice().execute();
                        dialog.dismiss();
                    }
                });
                Completetokenbtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Writes no token keys. tokencompletetask posts only the session, date,
                        // doc code, timing and the price ids collected in tokentable2.
                        new tokencompletetask().execute();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }));

        dashboardbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View _v) {
                // Leaves the completed-token panel and brings back the normal panels, which is the
                // same end state as hiding()'s onFinish.
                token_status_layout.setVisibility(View.VISIBLE);
                token_status_layout2.setVisibility(View.VISIBLE);
                layout1.setVisibility(View.VISIBLE);
                token_view_layout.setVisibility(View.GONE);
            }
        });

        // same dialog as for a list item, acting on the first token in the list
        Completetokenbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The same per-dialog reset of the price selection as in the row dialog.
                tokentable2.clear();

                // Builds the same dialog as a row tap, but every action uses index 0. The token
                // arrays come from DisplayAllTask, which enables this button only after a
                // successful load.
                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.dialog_complete2);
                TextView tok_num = (TextView) dialog.findViewById(R.id.tok_num);
                TextView title_details_view = (TextView) dialog.findViewById(R.id.title_details_view);
                TextView tok_code = (TextView) dialog.findViewById(R.id.tok_code);
                TextView tnum = (TextView) dialog.findViewById(R.id.tnum);
                TextView tcode = (TextView) dialog.findViewById(R.id.tcode);
                Button cancel_button = (Button) dialog.findViewById(R.id.cancel_button);
                Button Completetokenbtn = (Button) dialog.findViewById(R.id.Completetokenbtn);
                Button cancel_button2 = (Button) dialog.findViewById(R.id.cancel_button2);
                Button paid = (Button) dialog.findViewById(R.id.paid);
                Button sms_token = (Button) dialog.findViewById(R.id.sms_token);
                Button cancel_button3 = (Button) dialog.findViewById(R.id.cancel_button3);

                // The price list and its tick handling match the row dialog, filling tokentable2
                // from the id array at the tapped position.
                mRecyclerView3 = (RecyclerView) dialog.findViewById(R.id.recycler_view3);
                mRecyclerView3.setHasFixedSize(true);
                mLayoutManager3 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                mRecyclerView3.setLayoutManager(mLayoutManager3);
                mAdapter3 = new HLVAdapter6_pricelist(getActivity(), name,pay_amount);
                mRecyclerView3.setAdapter(mAdapter3);
                mRecyclerView3.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    public void onItemClick(View viewss, int pos) {
                        CheckBox cb = (CheckBox) viewss.findViewById(R.id.checkBox);
                        cb.performClick();

                        if (cb.isChecked()) {
                            tokentable2.add(id[pos]);
                        } else if (!cb.isChecked()) {
                            tokentable2.remove(id[pos]);
                        }
                    }
                }));
                sms_token.setTypeface(facess);
                cancel_button2.setTypeface(facess);
                cancel_button3.setTypeface(facess);
                paid.setTypeface(facess);
                title_details_view.setTypeface(facess);
                tok_code.setTypeface(facess);
                tok_num.setTypeface(facess);
                cancel_button.setTypeface(facess);
                Completetokenbtn.setTypeface(facess);

                tnum.setTypeface(facesss);
                tcode.setTypeface(facesss);
                tok_num.setText(min_token);
                tok_code.setText(min_code);

                cancel_button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // Index 0 is the first entry of the most recent DisplayAllTask reply. Its
                        // number, mobile and code are stored before gridtokenremovetask reads
                        // them.
                        File.edit().putString("token_num", tokennumber[0]).apply();
                        File.edit().putString("token_mobile", mobiles[0]).apply();
                        File.edit().putString("token_code", codes[0]).apply();
                        new gridtokenremovetask().execute();
                        dialog.dismiss();
                    }
                });
                cancel_button2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });
                cancel_button3.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // As above, the first listed token is stored before tokendelete posts it.
                        File.edit().putString("token_num", tokennumber[0]).apply();
                        File.edit().putString("token_mobile", mobiles[0]).apply();
                        File.edit().putString("token_code", codes[0]).apply();
                        new tokendelete().execute();
                        dialog.dismiss();
                    }
                });
                sms_token.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // The first listed token is stored for tokensms to post.
                        File.edit().putString("token_num", tokennumber[0]).apply();
                        File.edit().putString("token_mobile", mobiles[0]).apply();
                        File.edit().putString("token_code", codes[0]).apply();
                        new tokensms().execute();
                        dialog.dismiss();
                    }
                });
                paid.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // The first listed token is stored for tokenvoice to post.
                        File.edit().putString("token_num", tokennumber[0]).apply();
                        File.edit().putString("token_mobile", mobiles[0]).apply();
                        File.edit().putString("token_code", codes[0]).apply();
                        new tokenvoice().execute();
                        dialog.dismiss();
                    }
                });
                Completetokenbtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Completes using only the price ids ticked in this dialog, exactly as
                        // from the row dialog.
                        new tokencompletetask().execute();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * The min_* fields are written by gettokdetails on its worker thread and read by its
     * onPostExecute and by the dialogs. They keep their last loaded values when a later request
     * fails.
     */
    String auto_complete, credits_val, min_token, min_time, min_mobile, min_code;
    String tokencount,tcompcount;
    /**
     * These are parallel arrays. mobiles, tokennumber, codes and pay_status share indexes from
     * DisplayAllTask, and id, name and pay_amount share indexes from Displayprice. Each successful
     * load replaces them with new arrays sized to the reply rather than resizing the old ones.
     */
    String[] mobiles, tokennumber, codes, pay_status, name, pricenames, times,id,prices,pay_amount,dates;
    /**
     * tokentable collects each loaded mobile in list order. tokentable2 holds the price ids ticked
     * in the open dialog, and tokencompletetask sends them.
     */
    ArrayList<String> tokentable,tokentable2;
    String[] code;
    String[] ids,web;
    /**
     * Loads the next-token summary and the day's counters with the "tokencount" action, then fills
     * the summary labels or shows placeholders.
     */
    private class gettokdetails extends AsyncTask<String, String, String> {
        /**
         * Shadows the fragment's value, so this result never mixes with the action tasks' codes.
         */
        int value;

        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected String doInBackground(String... args) {
            List<NameValuePair> paramsss = new ArrayList<NameValuePair>();
            paramsss.add(new BasicNameValuePair("action_perform", "tokencount"));
            paramsss.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            paramsss.add(new BasicNameValuePair("token_code", File.getString("token_code", "")));
            paramsss.add(new BasicNameValuePair("doc_code", File.getString("doc_code", "")));
            paramsss.add(new BasicNameValuePair("token_date", File.getString("token_date", "")));
            // The doc_timing parameter carries the stored "timestamp" value, not the "doc_timing"
            // key shown in the timing label; every task here sends it the same way.
            paramsss.add(new BasicNameValuePair("doc_timing", File.getString("timestamp", "")));

            // Loads go to handle.php, while the action tasks post to handle/handle.php.
            JSONObject jsonObject = jsonParser.makeHttpRequest("https://app.example/handle.php", "POST", paramsss);
            try {
                // A null reply or a missing value gives 0, which onPostExecute reports with the
                // connection toast. If a getString throws after value was set to 1, value stays 1
                // and the fields not yet read keep their earlier contents.
                if (jsonObject != null && !jsonObject.isNull("value")) {
                    value = jsonObject.getInt("value");
                    if (value == 1) {
                        auto_complete = jsonObject.getString("auto_complete");
                        credits_val = jsonObject.getString("credits");
                        tokencount = jsonObject.getString("tokencount");
                        tcompcount = jsonObject.getString("tcompcount");
                        min_token = jsonObject.getString("min_token");
                        min_time = jsonObject.getString("min_time");
                        min_mobile = jsonObject.getString("min_mobile");
                        min_code = jsonObject.getString("min_code");

                    }
                } else {
                    value = 0;
                }
            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // Stops when the fragment is no longer attached, since the labels and the toast
            // context belong to the activity that is gone.
            if (getActivity() == null) return;
            if (value == 1) {

                todaytokensview.setText(""+tokencount);
                next_token_num.setText(""+min_token);
                next_token_mobile.setText(""+min_mobile);
                next_token_code.setText(""+min_code);
                next_token_time.setText(""+min_time);
                completedtokview.setText(""+tcompcount);
                // Clickable is separate from enabled: a disabled view ignores taps whatever this
                // flag says, so the button only responds once DisplayAllTask has enabled it.
                Completetokenbtn.setClickable(true);

            } else if (value == 2) {

                // A value of 2 shows fixed placeholders and zero counts instead of server data.
                todaytokensview.setText("0");
                next_token_num.setText("0");
                next_token_mobile.setText("Token Mobile");
                next_token_code.setText("0000");
                next_token_time.setText("00:00:AM");
                completedtokview.setText("0");

            } else {
                StyleableToast.makeText(getActivity(), "Connect to Internet..!", Toast.LENGTH_SHORT, R.style.Dangertoast).show();
            }

        }
    }

    /**
     * Posts the stored token with the "token_voice" action and shows a success or connection
     * toast. No list or summary reload follows.
     */
    private class tokenvoice extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            // progressDialog is a fragment field. Each task replaces it here and dismisses the
            // dialog the field holds in onPostExecute.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("Please Wait...");
            progressDialog.show();
        }
        protected String doInBackground(String... args) {
            // Resets the fragment's value before the request, so a null reply or one without
            // "value" leaves 0 and onPostExecute shows the connection toast.
            value = 0;

            List<NameValuePair> paramsss = new ArrayList<>();

            paramsss.add(new BasicNameValuePair("action_perform", "token_voice"));
            paramsss.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            paramsss.add(new BasicNameValuePair("token_code", File.getString("token_code", "")));
            paramsss.add(new BasicNameValuePair("doc_code", File.getString("doc_code", "")));
            paramsss.add(new BasicNameValuePair("token_date", File.getString("token_date", "")));
            paramsss.add(new BasicNameValuePair("doc_timing", File.getString("timestamp", "")));
            paramsss.add(new BasicNameValuePair("token_num", File.getString("token_num", "")));
            paramsss.add(new BasicNameValuePair("token_mobile", File.getString("token_mobile", "")));
            // The request carries the stored token_num and token_mobile in addition to the fields
            // every load sends.
            JSONObject jsonObject = jsonParser.makeHttpRequest("https://app.example/handle/handle.php", "POST", paramsss);

            if (jsonObject != null) {
                try {
                    if (!jsonObject.isNull("value")) {
                        value = jsonObject.getInt("value");

                    }

                } catch (Exception e) {
                    Log.d("ERROR", e.getMessage());
                }
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            if (getActivity() == null) return;
            progressDialog.dismiss();
            if (value == 1) {
                StyleableToast.makeText(getActivity(), "Voice Sent..!", Toast.LENGTH_SHORT, R.style.Dangertoast).show();

            } else {
                StyleableToast.makeText(getActivity(), "Connect To Internet..!", Toast.LENGTH_SHORT, R.style.Dangertoast).show();

            }
        }
    }
    /**
     * Same request shape as tokenvoice, with the "token_sms" action. On success it reloads the
     * token list before the toast.
     */
    private class tokensms extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("Please Wait...");
            progressDialog.show();
        }
        protected String doInBackground(String... args) {
            // Resets the shared result code so that only this request's reply decides the toast.
            value = 0;

            List<NameValuePair> paramsss = new ArrayList<>();

            paramsss.add(new BasicNameValuePair("action_perform", "token_sms"));
            paramsss.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            paramsss.add(new BasicNameValuePair("token_code", File.getString("token_code", "")));
            paramsss.add(new BasicNameValuePair("doc_code", File.getString("doc_code", "")));
            paramsss.add(new BasicNameValuePair("token_date", File.getString("token_date", "")));
            paramsss.add(new BasicNameValuePair("doc_timing", File.getString("timestamp", "")));
            paramsss.add(new BasicNameValuePair("token_num", File.getString("token_num", "")));
            paramsss.add(new BasicNameValuePair("token_mobile", File.getString("token_mobile", "")));
            JSONObject jsonObject = jsonParser.makeHttpRequest("https://app.example/handle/handle.php", "POST", paramsss);

            if (jsonObject != null) {
                try {
                    if (!jsonObject.isNull("value")) {
                        value = jsonObject.getInt("value");

                    }

                } catch (Exception e) {
                    Log.d("ERROR", e.getMessage());
                }
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            if (getActivity() == null) return;
            progressDialog.dismiss();
            if (value == 1) {
                // Reloads the strip, which also re-enables or disables the main button according
                // to the fresh reply.
                new DisplayAllTask().execute();
                StyleableToast.makeText(getActivity(), "Sms Sent..!", Toast.LENGTH_SHORT, R.style.Dangertoast).show();

            } else {
                StyleableToast.makeText(getActivity(), "Connect To Internet..!", Toast.LENGTH_SHORT, R.style.Dangertoast).show();

            }
        }
    }
    /**
     * Posts the stored token with the "removetoken" action. On success it reloads the list, but
     * not the summary counters.
     */
    private class gridtokenremovetask extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("Please Wait...");
            progressDialog.show();
        }

        protected String doInBackground(String... args) {
            // Resets the shared code so a failed request leads to the connection toast, not to a
            // success left over from an earlier task.
            value = 0;

            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("action_perform", "removetoken"));
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            params.add(new BasicNameValuePair("token_code", File.getString("token_code", "")));
            params.add(new BasicNameValuePair("doc_code", File.getString("doc_code", "")));
            params.add(new BasicNameValuePair("token_date", File.getString("token_date", "")));
            params.add(new BasicNameValuePair("doc_timing", File.getString("timestamp", "")));
            params.add(new BasicNameValuePair("token_num", File.getString("token_num", "")));
            params.add(new BasicNameValuePair("token_mobile", File.getString("token_mobile", "")));

            JSONObject jsonObject = jsonParser.makeHttpRequest("https://app.example/handle/handle.php", "POST", params);

            if (jsonObject != null) {
                try {
                    if (!jsonObject.isNull("value")) {
                        value = jsonObject.getInt("value");
                    }
                } catch (Exception e) {
                    Log.d("ERROR", e.getMessage());
                }
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            if (getActivity() == null) return;
            progressDialog.dismiss();
            if (value == 1) {
                StyleableToast.makeText(getActivity(), "Moved to Cancel..!", Toast.LENGTH_SHORT, R.style.Dangertoast).show();
                new DisplayAllTask().execute();
            } else {
                StyleableToast.makeText(getActivity(), "Connect To Internet..!", Toast.LENGTH_SHORT, R.style.Dangertoast).show();
            }
        }
    }
    /**
     * Posts the stored token with the "delete_token" action. On success it toasts and reloads the
     * list, but not the summary.
     */
    private class tokendelete extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("Please Wait...");
            progressDialog.show();
        }
        protected String doInBackground(String... args) {
            // Resets the shared code, as the other action tasks do.
            value = 0;

            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("action_perform", "delete_token"));
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            params.add(new BasicNameValuePair("token_code", File.getString("token_code", "")));
            params.add(new BasicNameValuePair("doc_code", File.getString("doc_code", "")));
            params.add(new BasicNameValuePair("token_date", File.getString("token_date", "")));
            params.add(new BasicNameValuePair("doc_timing", File.getString("timestamp", "")));
            params.add(new BasicNameValuePair("token_num", File.getString("token_num", "")));
            params.add(new BasicNameValuePair("token_mobile", File.getString("token_mobile", "")));

            JSONObject jsonObject = jsonParser.makeHttpRequest("https://app.example/handle/handle.php", "POST", params);

            if (jsonObject != null) {
                try {
                    if (!jsonObject.isNull("value")) {
                        value = jsonObject.getInt("value");
                    }
                } catch (Exception e) {
                    Log.d("ERROR", e.getMessage());
                }
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            if (getActivity() == null) return;
            progressDialog.dismiss();
            if (value == 1) {
                StyleableToast.makeText(getActivity(), "Deleted...!", Toast.LENGTH_SHORT, R.style.Dangertoast).show();
                new DisplayAllTask().execute();
            } else {
                StyleableToast.makeText(getActivity(), "Connect To Internet..!", Toast.LENGTH_SHORT, R.style.Dangertoast).show();
            }
        }
    }
    /**
     * Loads the shop's price list with the "show_pricing" action, sending only the session number.
     * Its onPostExecute changes no UI; the arrays are read when an action dialog opens.
     */
    private class Displayprice extends AsyncTask<String, String, String> {
        /**
         * Shadows the fragment's value, so the price load leaves the action tasks' result
         * untouched.
         */
        int value;

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        protected String doInBackground(String... args) {

            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("action_perform", "show_pricing"));
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));

            JSONObject json = jsonParser.makeHttpRequest("https://app.example/handle.php", "POST", params);
            try {
                if (json != null && !json.isNull("value")) {
                    value = json.getInt("value");
                    if (value == 1) {
                        JSONArray array = json.getJSONArray("price_list");
                        // Fresh arrays are sized to the reply. An empty price_list gives arrays of
                        // length 0, and the dialog's price strip then shows no rows.
                        id = new String[array.length()];
                        name = new String[array.length()];
                        pay_amount = new String[array.length()];
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject objcet = array.getJSONObject(i);
                            id[i] = objcet.getString("id");
                            name[i] = objcet.getString("name");
                            pay_amount[i] = objcet.getString("pay_amount");
                        }
                    }
                } else {
                    value = 0;
                }

            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());


            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);

            if (value == 1) {

            } else if (value == 2) {

            }

        }
    }
    /**
     * Loads the day's token list with the "getstokenlists" action, rebuilds the strip adapter and
     * enables or disables the main complete button.
     */
    private class DisplayAllTask extends AsyncTask<String, String, String> {
        int value;

        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread inside execute(). The strip is emptied until the reply
            // arrives, and tokentable is cleared because doInBackground only appends to it.
            tokentable.clear();
            mRecyclerView.setAdapter(null);
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        protected String doInBackground(String... args) {

            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("action_perform", "getstokenlists"));
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            params.add(new BasicNameValuePair("token_date", File.getString("token_date", "")));
            params.add(new BasicNameValuePair("doc_code", File.getString("doc_code", "")));
            params.add(new BasicNameValuePair("doc_timing", File.getString("timestamp", "")));

            JSONObject json = jsonParser.makeHttpRequest("https://app.example/handle.php", "POST", params);
            try {
                if (json != null && !json.isNull("value")) {
                    value = json.getInt("value");
                    if (value == 1) {
                        JSONArray array = json.getJSONArray("tokenlists");
                        // Four arrays of the same length are filled from one JSON array, so index
                        // i refers to the same token in each. The dialogs rely on this when they
                        // read number, mobile and code at one position.
                        mobiles = new String[array.length()];
                        tokennumber = new String[array.length()];
                        codes = new String[array.length()];
                        pay_status = new String[array.length()];
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject objcet = array.getJSONObject(i);
                            mobiles[i] = objcet.getString("Mobile");
                            tokennumber[i] = objcet.getString("tokennumber");
                            codes[i] = objcet.getString("code");
                            pay_status[i] = objcet.getString("pay_status");

                            // Appends on the worker thread, after the clear done in onPreExecute,
                            // so tokentable ends up with one mobile per returned token.
                            tokentable.add(mobiles[i]);
                        }
                    }
                } else {
                    value = 0;
                }

            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());


            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);

            // A value of 1 builds a new adapter and enables the button, and 2 disables the button.
            // Any other value leaves the strip empty, as onPreExecute cleared it, and the button
            // state unchanged.
            if (value == 1) {
                mAdapter = new HLVAdapter2(getActivity(), tokennumber, mobiles, codes, pay_status);
                mRecyclerView.setAdapter(mAdapter);
                Completetokenbtn.setEnabled(true);

            } else if (value == 2) {
                Completetokenbtn.setEnabled(false);
            }
        }
    }
    /**
     * Posts the booking form stored by the profile dialog with the "gentoken" action, then reports
     * the result code as a toast.
     */
    private class GenerateTokenTask extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please Wait...");
            // Not cancelable, so the back key cannot dismiss the progress dialog while the request
            // runs; only onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected String doInBackground(String... args) {
            value = 0;

            List<NameValuePair> paramsss = new ArrayList<>();
            paramsss.add(new BasicNameValuePair("action_perform", "gentoken"));
            paramsss.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            // customer_num comes from the "mobile" key the form stored. call_fromno repeats the
            // session number.
            paramsss.add(new BasicNameValuePair("customer_num", File.getString("mobile", "")));
            paramsss.add(new BasicNameValuePair("shop_name", File.getString("shop_name", "")));
            paramsss.add(new BasicNameValuePair("call_fromno", File.getString("sphonenumber", "")));
            paramsss.add(new BasicNameValuePair("token_date", File.getString("token_date", "")));
            paramsss.add(new BasicNameValuePair("doc_code", File.getString("doc_code", "")));
            paramsss.add(new BasicNameValuePair("doc_timing", File.getString("timestamp", "")));
            paramsss.add(new BasicNameValuePair("email", File.getString("email", "")));
            paramsss.add(new BasicNameValuePair("age", File.getString("age", "")));
            paramsss.add(new BasicNameValuePair("address", File.getString("address", "")));
            paramsss.add(new BasicNameValuePair("name", File.getString("name", "")));
            paramsss.add(new BasicNameValuePair("gender", File.getString("gender", "")));
            // A fixed book_status value sent with every token generated here.
            paramsss.add(new BasicNameValuePair("book_status", "HOS"));

            JSONObject jsonObject = jsonParser.makeHttpRequest("https://app.example/handle/handle.php", "POST", paramsss);

            if (jsonObject != null) {
                try {
                    if (!jsonObject.isNull("value")) {
                        value = jsonObject.getInt("value");

                    }
                } catch (Exception e) {
                    Log.d("ERROR", e.getMessage());
                }
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            if (getActivity() == null) return;
            progressDialog.dismiss();
            // A value of 1 refreshes the summary and the list. 2, 4 and 5 each have their own
            // toast. Anything else, including 0 from a failed request, gets the connection toast.
            if (value == 1) {

                StyleableToast.makeText(getActivity(), "Token Generated.!", Toast.LENGTH_SHORT, R.style.Dangertoast).show();
                new gettokdetails().execute();
                new DisplayAllTask().execute();


            } else if (value == 2) {
                StyleableToast.makeText(getActivity(), "Token NOT Generated.!", Toast.LENGTH_SHORT, R.style.Dangertoast).show();

            } else if (value == 4) {
                StyleableToast.makeText(getActivity(), "Token Already Generated", Toast.LENGTH_SHORT, R.style.Dangertoast).show();

            } else if (value == 5) {
                StyleableToast.makeText(getActivity(), "Some Feilds Are Empty", Toast.LENGTH_SHORT, R.style.Dangertoast).show();

            } else {
                StyleableToast.makeText(getActivity(), "Connect To Internet...", Toast.LENGTH_SHORT, R.style.Dangertoast).show();
            }
        }
    }

    /**
     * Posts "completetoken" with the selected price ids. On success it shows the returned token in
     * the completed panel for ten seconds and reloads the summary and list.
     */
    private class tokencompletetask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("Please Wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {

            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("action_perform", "completetoken"));
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            params.add(new BasicNameValuePair("token_date", File.getString("token_date", "")));
            params.add(new BasicNameValuePair("doc_code", File.getString("doc_code", "")));
            params.add(new BasicNameValuePair("doc_timing", File.getString("timestamp", "")));
            // Each selected id becomes a repeated "price_list[]" parameter. Example: tokentable2
            // holding "3" and "7" sends price_list[]=3 and price_list[]=7, and an empty selection
            // sends none.
            for(int i=0;i<tokentable2.size();i++){
                params.add(new BasicNameValuePair("price_list[]", tokentable2.get(i)));
            }

            JSONObject jsonObject = jsonParser.makeHttpRequest("https://app.example/handle/handle.php", "POST", params);

            try {
                if (jsonObject != null && !jsonObject.isNull("value")) {
                    value = jsonObject.getInt("value");
                    // A reply is read fully only when it carries token, token_code and
                    // token_mobile as well as value. If one is missing, the exception leaves value
                    // as already parsed and these fields as they were before.
                    token=jsonObject.getString("token");
                    token_code=jsonObject.getString("token_code");
                    token_mobile=jsonObject.getString("token_mobile");
                } else {
                    value = 0;
                }
            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            if (getActivity() == null) return;
            progressDialog.dismiss();
            if (value == 1) {
                new gettokdetails().execute();
                StyleableToast.makeText(getActivity(), "Token Completed.!", Toast.LENGTH_SHORT, R.style.MyToast).show();
                // Fills the completed panel. token_time_view receives the returned mobile, and the
                // label above it is set to fixed text.
                token_time_mobile_view.setText("Token Mobile");
                title_details_view.setText("Token Completed");
                token_num_view.setText(""+token);
                token_code_view.setText(""+token_code);
                token_time_view.setText(""+token_mobile);
                doctor_name_view.setText(""+ File.getString("doc_name", ""));
                session_view.setText(""+File.getString("doc_timing", ""));


                // Swaps the panels by hiding the status views and layout1 and showing
                // token_view_layout. hiding() then switches them back after ten seconds.
                token_status_layout.setVisibility(View.GONE);
                token_status_layout2.setVisibility(View.GONE);
                token_view_layout.setVisibility(View.VISIBLE);
                layout1.setVisibility(View.GONE);

                hiding();
                new gettokdetails().execute();
                new DisplayAllTask().execute();

            } else if (value == 2) {
                // Codes 2 and 6 toast and reload only the summary, leaving the token list as it
                // was.
                StyleableToast.makeText(getActivity(), "Token Not Completed.!", Toast.LENGTH_SHORT, R.style.Dangertoast).show();
                new gettokdetails().execute();

            } else if (value == 6) {
                StyleableToast.makeText(getActivity(), "No Credits Token Completed..!", Toast.LENGTH_SHORT, R.style.Dangertoast).show();
                new gettokdetails().execute();
            } else {
                StyleableToast.makeText(getActivity(), "Connect To Internet..!", Toast.LENGTH_SHORT, R.style.Dangertoast).show();
            }
        }
    }
    private class tokencompletetask2 extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("Please Wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {

            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("action_perform", "completetoken"));
            params.add(new BasicNameValuePair("ack_type", "SEPARATE"));
            params.add(new BasicNameValuePair("session_num", File.getString("sphonenumber", "")));
            params.add(new BasicNameValuePair("token_date", File.getString("token_date", "")));
            params.add(new BasicNameValuePair("doc_code", File.getString("doc_code", "")));
            params.add(new BasicNameValuePair("doc_timing", File.getString("timestamp", "")));
            params.add(new BasicNameValuePair("token_num", File.getString("token_num", "")));
            params.add(new BasicNameValuePair("token_mobnum", File.getString("token_mobnum", "")));
            params.add(new BasicNameValuePair("token_code", File.getString("token_code", "")));
            for(int i=0;i<tokentable2.size();i++){
                params.add(new BasicNameValuePair("price_list[]", tokentable2.get(i)));
            }

            JSONObject jsonObject = jsonParser.makeHttpRequest("https://app.example/handle/handle.php", "POST", params);

            try {
                if (jsonObject != null && !jsonObject.isNull("value")) {
                    value = jsonObject.getInt("value");
                    token=jsonObject.getString("token");
                    token_code=jsonObject.getString("token_code");
                    token_mobile=jsonObject.getString("token_mobile");
                } else {
                    value = 0;
                }
            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            if (getActivity() == null) return;
            progressDialog.dismiss();
            if (value == 1) {
                new gettokdetails().execute();
                new DisplayAllTask().execute();
                StyleableToast.makeText(getActivity(), "Token Completed.!", Toast.LENGTH_SHORT, R.style.MyToast).show();
                token_time_mobile_view.setText("Token Mobile");
                title_details_view.setText("Token Completed");
                token_num_view.setText(""+token);
                token_code_view.setText(""+token_code);
                token_time_view.setText(""+token_mobile);
                doctor_name_view.setText(""+ File.getString("doc_name", ""));
                session_view.setText(""+File.getString("doc_timing", ""));


                token_status_layout.setVisibility(View.GONE);
                token_status_layout2.setVisibility(View.GONE);
                token_view_layout.setVisibility(View.VISIBLE);
                layout1.setVisibility(View.GONE);

                hiding();

            } else if (value == 2) {
                StyleableToast.makeText(getActivity(), "Token Not Completed.!", Toast.LENGTH_SHORT, R.style.Dangertoast).show();
                new gettokdetails().execute();

            } else if (value == 6) {
                StyleableToast.makeText(getActivity(), "No Credits Token Completed..!", Toast.LENGTH_SHORT, R.style.Dangertoast).show();
                new gettokdetails().execute();
            } else {
                StyleableToast.makeText(getActivity(), "Connect To Internet..!", Toast.LENGTH_SHORT, R.style.Dangertoast).show();
            }
        }
    }

    /**
     * The progress dialog shared by the action tasks. Each one assigns a new dialog in
     * onPreExecute and dismisses it in onPostExecute.
     */
    ProgressDialog progressDialog;

}
