package unnamed;

import com.uc.platform.PlatformPrefs;

final class PlatformTask
  implements Runnable
{
  @Override
  public final void run()
  {
    // Copies Constants.vpsServerUrl, after passing it through AppUtils.withClientParams, into PlatformPrefs.
    PlatformPrefs.setVpsServiceUrl(com.google.android.gcm.AppUtils.withClientParams(Constants.vpsServerUrl));
  }
}
