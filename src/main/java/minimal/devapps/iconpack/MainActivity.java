package minimal.devapps.iconpack;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** The app's start: its home, with the title and text that R names. */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.home_title);
        TextView content = new TextView(this);
        content.setText(R.string.home_description);
        setContentView(content);
    }
}
