package brinenix.manual_de_supervivencia;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prepares the pages' folder for this version: every file of assets/Information (its folders,
 * such as images, stay in the assets, where the pages read them) is copied into the private
 * "Information" folder that MainActivity hands to Information as the pages' base URL. The result
 * goes back to MainActivity as "success", or "error" when a copy fails.
 */
public class Splash extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String result = "success";
        try {
            copyPages();
        } catch (IOException e) {
            result = "error";
        }

        Intent data = new Intent();
        data.putExtra("result", result);
        setResult(RESULT_OK, data);
        finish();
    }

    //copies the top-level files of assets/Information into the pages' folder
    void copyPages() throws IOException {
        AssetManager assets = getAssets();
        File dir = getDir("Information", MODE_PRIVATE);
        for (String name : assets.list("Information")) {
            //a folder, or a file inside one, stays in the assets
            if (name.contains("/") || assets.list("Information/" + name).length > 0)
                continue;
            try (InputStream in = assets.open("Information/" + name);
                 OutputStream out = new FileOutputStream(new File(dir, name))) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1)
                    out.write(buffer, 0, read);
            }
        }
    }
}
