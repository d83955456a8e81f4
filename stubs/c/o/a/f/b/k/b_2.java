// Stand-in for the Kuaishou ad SDK (the default APK installer): hands the file to the platform
// installer with an ACTION_VIEW intent.
package c.o.a.f.b.k;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class b_2 implements c.o.a.j.b.c_2 {

    public void a(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
