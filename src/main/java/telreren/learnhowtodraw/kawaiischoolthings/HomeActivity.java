package telreren.learnhowtodraw.kawaiischoolthings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * The launcher: opens MainActivity with the "getFrag" that a button's tag names, or shows the
 * privacy policy over the buttons until back is pressed.
 */
public class HomeActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
    }

    public void open(View button) {
        startActivity(new Intent(this, MainActivity.class).putExtra("getFrag", (String) button.getTag()));
    }

    public void showPrivacyPolicy(View button) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.home_container, new PrivacyPolicy())
                .addToBackStack(null)
                .commit();
    }
}
