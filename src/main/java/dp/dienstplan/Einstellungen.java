/*
 * Settings screen that shows the installed version name, shows and toggles the DienstHinzu
 * preference that DienstNeuAndern reads, and loads a banner ad. Any exception during setup is
 * caught and shown as a short toast, so the activity keeps running.
 */
package dp.dienstplan;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class Einstellungen extends Activity {

    Switch Switch1;
    TextView Version;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.einstellungen);
        try{
            Switch1 = findViewById(R.id.switch1);
            Version = findViewById(R.id.vers1);
            String versionName = "";


            try {
                // Looks up this app's own package; if the lookup fails, the version text is left
                // as laid out.
                versionName = this.getPackageManager()
                        .getPackageInfo(this.getPackageName(), 0).versionName;
                Version.setText("Version: " + versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            SharedPreferences prefs = getSharedPreferences("iniDatei", Context.MODE_PRIVATE);
            // Only the exact value "off" leaves the switch unchecked, and a missing key counts as
            // "off".
            if (prefs.getString("DienstHinzu", "off").equals("off")) {Switch1.setChecked(false);}else{Switch1.setChecked(true);}

            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {}
            });

            mAdView = findViewById(R.id.adView5);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        }catch (Exception e){
            Toast.makeText(getApplicationContext(),e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    public void switch1_Click(View anchor){
        SharedPreferences prefs = getSharedPreferences("iniDatei", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // A switch toggles before its click handler runs, so isChecked is the new state, saved as
        // the "on" or "off" that DienstNeuAndern compares against.
        editor.putString("DienstHinzu", Switch1.isChecked()? "on" : "off");
        editor.commit();

    }

}
