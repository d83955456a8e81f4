// Stand-in for the Kuaishou ad SDK (its download notifications): the app's DownloadHttpClient.
package c.o.a.f.b;

import app.ad.sdk.download.notification.impl.DownloadHttpClient;

public class d_2 extends DownloadHttpClient {
}
