/*
 * Shows the bitmap the editor left in ImageEditingActivity.shareBitmap and shares the file at
 * ImageEditingActivity.savedImagePath when the share text is tapped. The static shareImage also
 * serves MyCreationActivity, so both screens send files the same way.
 */
package vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.File;

import vintage.dream.coffeemugphotoframe.app.R;

/**
 * Shows the picture the editor has just saved and shares the saved file.
 */
public class ShareActivity extends AppCompatActivity {

    /**
     * Sends the file at path, image/*, through the app's FileProvider in an ACTION_SEND chooser.
     */
    public static void shareImage(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // Uses the same ".provider" authority as MyCreationActivity, so the file must lie in a
        // folder that provider exposes.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                context.getPackageName() + ".provider", new File(path)));
        // The grant lets the receiving app read the content URI behind the stream extra.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Share Image using"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share);

        ((ImageView) findViewById(R.id.iv_share_image)).setImageBitmap(ImageEditingActivity.shareBitmap);
        findViewById(R.id.txt_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The path is read when the button is tapped, so it is whatever the editor last
                // saved.
                shareImage(ShareActivity.this, ImageEditingActivity.savedImagePath);
            }
        });
    }
}
