/*
 * Counts cigarettes and times the gap since the last one. The count, start time, running flag,
 * last gap text and cost per cigarette are kept in this screen's private preferences, so they
 * survive restarts. The red button copies the live time into the "last gap" view, raises the count
 * and restarts the timer from zero. A runnable on the handler redraws the live time each second
 * from the startTime field, the arrow buttons shift that field by one minute, and a calculate
 * button multiplies the saved cost by the count. onPause writes the state back and onDestroy stops
 * the update chain.
 */
package com.raltetec.cigarettetimers;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

public class TimerSigaretteActivity extends AppCompatActivity implements AdFragment.OnFragmentInteractionListener {

    /**
     * Preference key for the cigarette count, which is written when the timer restarts and in
     * onPause.
     */
    private static final String KEY_NUMBER = "number";
    public static int treAd;
    public static int coppaArancioneNumber;
    public static int coppaGiallaNumber;
    public static int coppaRossaNumber;
    public static int coppaVerdeNumber;
    private long elapsedTime ;
    private SharedPreferences pref;
    /**
     * Preference key for the text of the last completed gap, shown in the lower timer view.
     */
    private static final String TIMER_BASSO_STRING = "timerbassostring";
    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;
    private BillingClient billingClient;
    private ImageButton startButton;
    private static final String COSTO_PER_SIG_KEY = "costoPerSig";
    private EditText editTextNumeroSigarette;
    private EditText  editTextCostPerSig;
    private TextView textViewCostoTotale;
    private Button buttonCalcola;

    public static boolean versionePremium;

    private App app;
    public static void SetAD(AdView mAdView) {
    }

    // Number of cigarettes recorded so far
    private int number = 0;
    public int i = 0;
    private long timeInMilliseconds = 0L;
    private long updatedTime = 0L;
    private TextView timeTextView;
    private LinearLayout layAd;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_timer_sigarette);
        LinearLayout layAd = findViewById(R.id.layad);

        app = (App) getApplication();

        app.loadAd(layAd);


        // TextView that displays the last gap
        TextView basso_TextView = findViewById(R.id.textView20timerbasso);

         // This local variable hides the pref field. getPreferences ties the file to this
         // activity, so every instance reads and writes the same values.
         SharedPreferences pref = getPreferences(MODE_PRIVATE);

        number = pref.getInt(KEY_NUMBER, 0);
        // Until the first red-button tap there is no saved gap, so the lower view shows zeros.
        String timerTextBasso = pref.getString(TIMER_BASSO_STRING , "00:00:00");
        basso_TextView.setText(timerTextBasso);

       TextView totalNumberTextView = findViewById(R.id.totalnumbertextview);
        totalNumberTextView.setText(String.valueOf(number));

        editTextCostPerSig = findViewById(R.id.editTextCostPerSig);
        textViewCostoTotale = findViewById(R.id.textView3costototale);
        buttonCalcola = findViewById(R.id.buttonCalcola);

        // Falls back to 0.20 per cigarette when no cost has been saved yet.
        float costoPerSigSalvato = pref.getFloat(COSTO_PER_SIG_KEY, 0.20f);
        editTextCostPerSig.setText(String.valueOf(costoPerSigSalvato));

        buttonCalcola.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calcolaCostoTotale();
            }
        });

        ImageButton bottoneRosso = findViewById(R.id.bottoneRosso);
        bottoneRosso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order matters: the lower view copies the central text before the restart.
                // Clearing isRunning makes startTimer store the current time as the new start, so
                // the display drops to 00:00:00.
                updateTimerBasso();
                isRunning = false;
                number++;
                TextView totalNumberTextView = findViewById(R.id.totalnumbertextview);
                totalNumberTextView.setText(String.valueOf(number));

                startTimer();
            }
        });

        startTime = pref.getLong(PREF_START_TIME, 0);
        // When the timer was running before, the update chain is restarted, and startTimer keeps
        // the stored start, so elapsed time continues across restarts.
        isRunning = pref.getBoolean(PREF_IS_RUNNING, false);
        if (isRunning){
            startTimer();
        }



        ImageView frecciaDestra = findViewById(R.id.frecciadestra);
            frecciaDestra.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startTime = startTime - 60000; // aumenta il tempo trascorso di 1 minuto (60000 ms)
                    // Saved at once, so a restart before the next onPause still sees the shifted
                    // start.
                    SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
                    editor.putLong(PREF_START_TIME, startTime);
                    editor.apply();
                }
            });

        // Only moves the start later while more than a minute has passed, so this button never
        // drives elapsed time below zero; for example, at 00:00:45 a tap does nothing.
        ImageView frecciaSinistra = findViewById(R.id.frecciasinistra);
            frecciaSinistra.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Controlla se il tempo trascorso è maggiore di 60 secondi
                    if (System.currentTimeMillis() - startTime > 60000) {
                        startTime = startTime + 60000; // diminuisce il tempo trascorso di 1 minuto (60000 ms)
                        SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
                        editor.putLong(PREF_START_TIME, startTime);
                        editor.apply();
                    }
                }
            });

    }

    // Define the key and preference name for storing and retrieving the start time
    private static final String PREF_START_TIME = "pref_start_time";
    /**
     * Key for whether the timer was running, read in onCreate to decide whether to restart the
     * update chain.
     */
    private static final String PREF_IS_RUNNING = "pref_is_running";

    // Handler instance for scheduling the timer updates
    private Handler handler = new Handler();

    // Variable for storing the timer start time
    private long startTime = 0;
    // Flag to indicate if the timer is currently running
    private boolean isRunning = false;


    /**
     * Copies the current central timer text to the lower view and saves it, so the gap that just
     * ended still shows after a restart.
     */
    private void updateTimerBasso()
    {

        TextView central_TextView = findViewById(R.id.textView20timercentrale);
        TextView basso_TextView = findViewById(R.id.textView20timerbasso);

        basso_TextView.setText(central_TextView.getText());
        SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
        editor.putString(TIMER_BASSO_STRING, basso_TextView.getText().toString());
        editor.apply();

    }
    private void saveCostPerSig(double costoPerSig) {
        SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
        editor.putFloat(COSTO_PER_SIG_KEY, (float) costoPerSig);
        editor.apply();
    }

    /**
     * Rejects empty, non-numeric or out-of-range input with a toast, then saves the valid cost and
     * shows cost times count; for example, 0.20 with 15 cigarettes gives "Total cost: 3.00 $".
     */
    private void calcolaCostoTotale() {

        String costoPerSigString = editTextCostPerSig.getText().toString();

        if (TextUtils.isEmpty(costoPerSigString)) {
            Toast.makeText(this, "Please enter all values", Toast.LENGTH_SHORT).show();
            return;
        }

        try {

            double costoPerSig = Double.parseDouble(costoPerSigString);

            // The range 0.01 to 9999.99 is inclusive, and a rejected value is not saved, so the
            // cost saved earlier stays.
            if (costoPerSig < 0.01 || costoPerSig > 9999.99 ) {
                Toast.makeText(this, "The cost per cigarette must be between 0.01 and 9999.99", Toast.LENGTH_SHORT).show();
                return;
            }

            saveCostPerSig(costoPerSig);



            double costoTotale = costoPerSig * number;

            // The pattern "#.00" always prints two decimals but no leading zero below one, so 0.6
            // shows as ".60".
            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            textViewCostoTotale.setText("Total cost: " + decimalFormat.format(costoTotale) + " $");
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Please enter valid values", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Either way startTime ends equal to the stored start, computed as now minus (now minus stored
     * start). When isRunning is false, the current time is stored first, so the timer restarts
     * from zero. When it is already true, as after onCreate restores it, the earlier stored start
     * is kept.
     */
    private void startTimer() {

        // Set the start time to the current system time
        startTime = System.currentTimeMillis();
        // The write is skipped when isRunning is already true, so the start saved earlier is kept.
        if (!isRunning) {
            SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
            editor.putLong(PREF_START_TIME, startTime);
            editor.putInt(KEY_NUMBER, number);
            isRunning = true;
            editor.putBoolean(PREF_IS_RUNNING, true);
            editor.apply();
        }

        // Calculate the time elapsed since the last start of the timer
        startTime = System.currentTimeMillis() - getTimeElapsedSinceLastStart();
        // Schedule the timer updates, keeping a single update chain
        handler.removeCallbacks(updateTimerRunnable);
        // Removing the callback first keeps a single chain even when startTimer runs while updates
        // are already scheduled; the zero delay redraws at once.
        handler.postDelayed(updateTimerRunnable, 0);
        isRunning = true;
    }

    // Runnable for updating the timer TextView
    private Runnable updateTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads startTime on every tick, so shifts made by the arrow buttons show at the next
            // redraw.
            long millisecondsElapsed = System.currentTimeMillis() - startTime;

            // Calculate the elapsed time in hours, minutes, and seconds
            long hours = TimeUnit.MILLISECONDS.toHours(millisecondsElapsed);
            // For example, 3,725,000 ms gives hours 1, minutes 62 % 60 = 2 and seconds 3725 % 60 =
            // 5, shown as 01:02:05.
            long minutes = TimeUnit.MILLISECONDS.toMinutes(millisecondsElapsed) % 60;
            long seconds = TimeUnit.MILLISECONDS.toSeconds(millisecondsElapsed) % 60;

            String timerText = String.format("%02d:%02d:%02d", hours, minutes, seconds);

            // Render the seconds part smaller than the rest
            SpannableString ss = new SpannableString(timerText);
            // Characters 6 to 8 are the two seconds digits as long as the hours fit in two digits.
            int start = 6;
            int end = 8;
            ss.setSpan(new RelativeSizeSpan(0.7f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            ss.setSpan(new StyleSpan(Typeface.NORMAL), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // After updating the text the runnable posts itself again one second later, so the
            // chain keeps going until its callbacks are removed.
            TextView central_TextView = findViewById(R.id.textView20timercentrale);
            central_TextView.setText(ss);

            // Schedule the next update
            handler.postDelayed(this, 1000);
        }
    };

    // Function to get the time elapsed since the last start of the timer
    private long getTimeElapsedSinceLastStart() {
        // Reads the stored start, not the field. apply() updates the in-memory preferences at
        // once, so a start that startTimer has just written is already seen here.
        SharedPreferences pref = getPreferences(MODE_PRIVATE);
        long lastStartTime = pref.getLong(PREF_START_TIME, 0);
        return System.currentTimeMillis() - lastStartTime;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Save the start time to shared preferences
        SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
        // Saved on every pause so that onCreate can rebuild the count, the running flag and the
        // elapsed time after the process ends.
        editor.putLong(PREF_START_TIME, startTime);
        editor.putBoolean(PREF_IS_RUNNING, isRunning);
        editor.putInt(KEY_NUMBER, number);
        editor.apply();
    }



    @Override
    protected void onDestroy() {
        // Removing the callbacks here ends the once-per-second chain, which would otherwise keep
        // posting itself.
        super.onDestroy();

        // Remove the timer update callbacks
        handler.removeCallbacks(updateTimerRunnable);
    }


}
