package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Arrays;

/** The app's start: the game goes on only once the user has agreed to the privacy terms. */
public class AppActivity extends Activity implements PrivacyCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSharedPreferences("sp_privacy", MODE_PRIVATE).getBoolean("privacy_agree", false)) {
            onAgree();
            return;
        }
        ProtocolResult result = new ProtocolResult(getString(R.string.privacy_content), Arrays.asList(
                new ProtocolInfo(getString(R.string.user_agreement), "https://privacy.example/agreement"),
                new ProtocolInfo(getString(R.string.privacy_policy), "https://privacy.example/policy")));
        new PrivacyDialog.Builder().activity(this).protocolResult(result).callback(this).build().show();
    }

    @Override
    public void onAgree() {
        // Stands in for the cocos engine's game view, which this project does not rebuild.
        TextView gameView = new TextView(this);
        gameView.setText(R.string.app_name);
        setContentView(gameView);
    }
}
