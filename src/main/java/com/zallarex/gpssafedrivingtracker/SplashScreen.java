/*
 * First screen of the app, shown until the privacy policy has been accepted once. Acceptance is
 * kept as the boolean "privacycheck" in a private preferences file named after the package.
 * Without it, the policy panel and start button are shown, and pressing the button stores the flag
 * and opens FirstActivity. With it, a background task sleeps three seconds and then opens
 * FirstActivity, unless onDestroy cancels it first.
 */
package com.zallarex.gpssafedrivingtracker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SplashScreen extends AppCompatActivity {

    Button startButton;
    TextView privacyText;
    RelativeLayout privacyLayout;
    SplashDelayTask delayTask;

    /**
     * Finishing the splash keeps it off the back stack, so Back from FirstActivity does not return
     * here.
     */
    private void openFirstActivity(){
        finish();
        Intent intent=new Intent(this,FirstActivity.class);
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        privacyText = (TextView)findViewById(R.id.myprivacytext);

        final SharedPreferences sharedPref = this.getSharedPreferences(this.getPackageName(),MODE_PRIVATE);

        startButton = (Button)findViewById(R.id.getstart);
        privacyLayout =(RelativeLayout)findViewById(R.id.privacyLayout);
        privacyLayout.setVisibility(View.GONE);

        privacyText.setClickable(true);
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());

        // Together with LinkMovementMethod above, the anchor becomes a tappable link to the
        // privacy URL resource.
        String text = "By continuing I agree to the <a href='"+getResources().getString(R.string.privacy_url)+"'> Privacy Policy</a>";
        privacyText.setText(Html.fromHtml(text));

        if (sharedPref.getBoolean("privacycheck",false)){
            delayTask = new SplashDelayTask();
            // executeOnExecutor exists only from API 11, where plain execute runs tasks one at a
            // time; older devices use execute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                delayTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                delayTask.execute();
            }

        }else {
            privacyLayout.setVisibility(View.VISIBLE);
        }

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor sharedPrefEdt = getSharedPreferences(getPackageName(),MODE_PRIVATE).edit();
                sharedPrefEdt.putBoolean("privacycheck",true);
                // commit writes synchronously, so the flag is stored before this screen finishes.
                sharedPrefEdt.commit();
                openFirstActivity();
            }
        });


    }

    /**
     * A delay still running when the screen goes (Back, or a rotation that starts a new one) opens
     * nothing.
     */
    @Override
    protected void onDestroy() {
        if (delayTask != null) {
            delayTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }
    class SplashDelayTask extends AsyncTask<Void, Void, String> {



        @Override
        protected String doInBackground(Void... voids) {

            try {
                // A cancel(true) from onDestroy interrupts this sleep; the catch logs it and the
                // cancelled task does not reach onPostExecute.
                Thread.sleep(3000); // 1000 = 1 second
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            // Runs on the main thread, so starting the activity here is allowed.
            openFirstActivity();

        }
    }



}
