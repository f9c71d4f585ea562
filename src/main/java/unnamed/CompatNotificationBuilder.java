/*
 * Collects notification settings through chained setters and turns them into a platform
 * Notification in build(). build() takes one of three paths: a custom RemoteViews set via
 * setContent, the platform Notification.Builder when isUseSystemStyle() allows it, or a
 * hand-filled Notification whose content view is inflated from the app's own layouts. Both
 * non-builder paths share createNotificationByConstructor and markFlags, and all three apply
 * priority by reflection where the runtime has that field. The builder keeps its state after
 * build(), so it can be reused, though the system-style path may raise the stored priority.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import java.lang.reflect.Field;

import com.uc.browser.R;

public final class CompatNotificationBuilder {
	public static final int PRIORITY_DEFAULT = 0;
	public static final int PRIORITY_HIGH = 1;
	public static final int PRIORITY_LOW = -1;
	public static final int PRIORITY_MAX = 2;
	public static final int PRIORITY_MIN = -2;
	
	/**
	 * Bit mask of Notification.FLAG_* values kept by setFlag and copied onto the result in
	 * markFlags.
	 */
	private int mFlags;
	private long mWhen;
	
	private Context mContext;
	private int mSmallIcon;
	private int mSmallIconLevel;
	private int mSentenceEndType;
	/**
	 * Multi-line layouts and inbox style are used only when this is true and the content text has
	 * at least two newline-separated lines.
	 */
	private boolean mContentTextShowMoreInfo = false;//标记是否需要显示更多信息
	private int mLargeIconResId;
	private int mTipIcon;
	private int mPriority;
	private int mNumber;
	private CharSequence mTickerText;
	private CharSequence mContentTitle;
	private CharSequence mContentText;
	private CharSequence mButtonText;
	private Uri mSound;
	private int mAudioStreamType;
	private long[] mVibrate;
	private int mLedArgb;
	private int mLedOnMs;
	private int mLedOffMs;
	private int mDefaults;
	private PendingIntent mContentIntent;
	private PendingIntent mDeleteIntent;
	private PendingIntent mButtonIntent;
	private Bitmap mLargeIconBitmap;
	private RemoteViews mContentView;
	private RemoteViews mBigContentView;
	private Bitmap mBigPicture;
	
	public CompatNotificationBuilder(Context context) {
		mContext = context;
		// Defaults are one-line content, the time of construction, the default audio stream and
		// PRIORITY_DEFAULT.
		mSentenceEndType = SentenceEndType.oneLine;
        mWhen = System.currentTimeMillis();
        mAudioStreamType = Notification.STREAM_DEFAULT;
        mPriority = PRIORITY_DEFAULT;
	}
	
	/**
     * Build the notification object with the current state of this builder.
     * @return the new notification object
     */
	@SuppressWarnings("deprecation")
	public final Notification build(){
		Notification n = null;
		// A custom content view bypasses both standard paths, and the big content view is applied
		// afterwards in every case.
		if(mContentView == null){
			if(isUseSystemStyle()){
				n = createSystemStyleNotification();
			} else {
				n = createSystemStyleCompatNotification();
			}
		} else {
			n = createCustomContentNotification();
		}
		
		if(isSupportBigContentStyle() && mBigContentView != null){
			try{
				@SuppressWarnings("rawtypes")
				Class nClass = n.getClass();
				// bigContentView is a public field only from API 16, hence the version check and
				// reflection; any failure is swallowed and the notification is returned without
				// the big view.
				Field bigContentViewField = nClass.getField("bigContentView"); 
				bigContentViewField.set(n, mBigContentView);
			} catch(Throwable tr){
			}
		}
		
		return n;
	}
	
	public final boolean isSupportBigContentStyle(){
		return Build.VERSION.SDK_INT >= 16;
	}
	
	/**
     * Setting this flag will make it so the notification is automatically
     * canceled when the user clicks it in the panel.  The PendingIntent
     * set with {@link #setDeleteIntent} will be broadcast when the notification
     * is canceled.
     */
	public final CompatNotificationBuilder setAutoCancel(final boolean autoCancel) {
        setFlag(Notification.FLAG_AUTO_CANCEL, autoCancel);
        return this;
    }
	
	/**
     * Setting this flag makes the sound, vibration and ticker play only
     * if the notification is not already showing.
     */
	public final CompatNotificationBuilder setOnlyAlertOnce(boolean onlyAlertOnce) {
        setFlag(Notification.FLAG_ONLY_ALERT_ONCE, onlyAlertOnce);
        return this;
    }
	
	public final CompatNotificationBuilder setOngoing(boolean ongoing) {
        setFlag(Notification.FLAG_ONGOING_EVENT, ongoing);
        return this;
    }
	
	public final CompatNotificationBuilder setContentIntent(final PendingIntent intent) {
        mContentIntent = intent;
        return this;
    }
	
	public final CompatNotificationBuilder setContentTitle(CharSequence contentTitle){
		mContentTitle = contentTitle;
		return this;
	}
	
	public final CompatNotificationBuilder setContentText(CharSequence contentText){
		mContentText = contentText;
		return this;
	}
	
	public final CompatNotificationBuilder setSmallIcon(int icon) {
        mSmallIcon = icon;
        return this;
    }
	
	public final CompatNotificationBuilder setSmallIcon(int icon, int level) {
        mSmallIcon = icon;
        mSmallIconLevel = level;
        return this;
    }

	/** Set the large icon that is shown in the ticker and notification. */
	public final CompatNotificationBuilder setLargeIcon(final Bitmap icon) {
		mLargeIconBitmap = icon;
		return this;
	}
	
	public final CompatNotificationBuilder setLargeIcon(final int resId) {
		mLargeIconResId = resId;
		return this;
	}

	public final CompatNotificationBuilder setDefaults(int defaults) {
        mDefaults = defaults;
        return this;
    }

	public final CompatNotificationBuilder setSound(Uri sound) {
        mSound = sound;
        // Resets the stream so that a previous setSound(uri, streamType) does not carry over.
        mAudioStreamType = Notification.STREAM_DEFAULT;
        return this;
    }

	public final CompatNotificationBuilder setSound(Uri sound, int streamType) {
        mSound = sound;
        mAudioStreamType = streamType;
        return this;
    }
	
	public final CompatNotificationBuilder setDeleteIntent(final PendingIntent intent) {
        mDeleteIntent = intent;
        return this;
    }
	
	public final CompatNotificationBuilder setTicker(CharSequence tickerText) {
        mTickerText = tickerText;
        return this;
    }

	public final CompatNotificationBuilder setVibrate(long[] pattern) {
        mVibrate = pattern;
        return this;
    }
	
	public final CompatNotificationBuilder setLights(final int argb, final int onMs, final int offMs) {
        mLedArgb = argb;
        mLedOnMs = onMs;
        mLedOffMs = offMs;
        return this;
    }

	public final CompatNotificationBuilder setWhen(long when) {
        mWhen = when;
        return this;
    }

	public final CompatNotificationBuilder setNumber(int number) {
        mNumber = number;
        return this;
    }

    /**
     * Sets or clears only the bits in mask, e.g. mFlags 0x10 with mask 0x08 and true gives 0x18,
     * and then false gives 0x10 again.
     */
    private void setFlag(int mask, boolean value) {
        if (value) {
            mFlags |= mask;
        } else {
            mFlags &= ~mask;
        }
    }
    
    private void markFlags(final Notification n){
		// Replaces whatever flags the platform builder set, then re-adds FLAG_SHOW_LIGHTS, which
		// this class never stores in mFlags.
		n.flags = mFlags;//setFlags will flush all previous settings
		// The lights flag needs both durations non-zero: setLights(color, 500, 0) leaves it off
		// unless DEFAULT_LIGHTS is in the defaults.
		if (mLedOnMs != 0 && mLedOffMs != 0) {
			n.flags |= Notification.FLAG_SHOW_LIGHTS;
		}
		if ((mDefaults & Notification.DEFAULT_LIGHTS) != 0) {
			n.flags |= Notification.FLAG_SHOW_LIGHTS;
		}
    }
    
    private PendingIntent getCustomRemoteViewsContentIntent(){
    	// On the constructor paths a set button intent replaces the content intent for taps on the
    	// whole notification; the system-style path uses mContentIntent directly.
    	return mButtonIntent == null? mContentIntent: mButtonIntent;
    }
    
    @SuppressWarnings({ "deprecation", "unchecked" })
	private void setPriority(Notification n){
    	// The priority field exists from API 16; below that the call does nothing.
    	if(Build.VERSION.SDK_INT < 16){
    		return;
    	}
    	
    	try{
	    	int priority = mPriority;
	    	@SuppressWarnings("rawtypes")
			Class nClass = n.getClass();
	    	
	    	Field field = null;
	    	// Looks up the declared field first, then a public inherited one; if neither is found
	    	// or setting fails, the notification silently keeps its default priority.
	    	try{
	    		field = nClass.getDeclaredField("priority");
	    	}catch (Exception e) {
	    		try{
	    			field = nClass.getField("priority");
				}catch (Exception e1) {
				}
	    	}
	    	
	    	if(field != null){
	    		field.setAccessible(true);
	    		field.set(n, priority);
	    	} 
    	} catch(Exception e){
    	}
    }
    
    private boolean isUseSystemStyle(){
    	// System style needs no tip icon and API 11+, and on ROMs matched by isMiUiROM it also
    	// needs no large icon, no multi-line text and not the two-line end type. For example, a
    	// large icon set on such a ROM sends build() to the compat layout path.
    	return mTipIcon == 0 &&
    			11 <= Build.VERSION.SDK_INT &&
    			( ! isMiUiROM() || 
    					mLargeIconResId == 0 && 
    					mLargeIconBitmap == null &&
    					/*indicates to display multi-content-text*/
    					!needMulitLines() &&
    					SentenceEndType.twoLines != mSentenceEndType
    			);
    }
    
    private static boolean isMiUiROM(){
    	return RomUtils.isMiuiV6() || RomUtils.isMiuiV5() || RomUtils.isMiuiV7();
    }
    
    /***
     * According to the sentence end type and whether multi-line content is shown, select different drawing style. 
     **/
    private int selectStyle(){
    	// Stays defaultStyle only for a sentence end type other than oneLine or twoLines, in which
    	// case createSystemStyleNotification sets no content text at all.
    	int selectedStyle = NotificationStyleType.defaultStyle;
    	/***
    	 * Determine the style now
    	 */
    	if (needMulitLines()) {
    		// Multi-line text with oneLine gives inboxStyle, one line per entry; twoLines gives
    		// bigTextStyle whether or not the text is multi-line.
    		if (SentenceEndType.oneLine == mSentenceEndType) {
    			selectedStyle = NotificationStyleType.inboxStyle;
    		} else if (SentenceEndType.twoLines == mSentenceEndType) {
    			selectedStyle = NotificationStyleType.bigTextStyle;
    		}
    	} else {
    		if (SentenceEndType.oneLine == mSentenceEndType) {
    			selectedStyle = NotificationStyleType.simpleStyle;
    		} else if (SentenceEndType.twoLines == mSentenceEndType) {
    			selectedStyle = NotificationStyleType.bigTextStyle;
    		}
    	}
    	
    	return selectedStyle;
    }
        
    private Notification createSystemStyleCompatNotification(){
    	Notification n = null;
    	if(mContentView != null){
    		return null;
    	}
    	
    	n = createNotificationByConstructor();
		n.contentView = createSystemStyleCompatRemoteViews();
		
		markFlags(n);
    	
    	return n;
    }
    
    private RemoteViews createSystemStyleCompatRemoteViews(){
    	CharSequence info = mContentText;
    	String detailText = info == null ? null : info.toString();
    	// "a\nb" splits into two entries; String.split drops trailing empty entries, so "a\n"
    	// gives one.
    	String[] details = detailText == null ? new String[0] : detailText.split( "\\n" );
    	boolean needMulitLines = needMulitLines();//If needShowMulitLine(), the default behavior is multi-line.
		// The v2 layout holds the second text view used below; v1 is used otherwise.
		int contentLayoutId = needMulitLines ? R.layout.panel_notification_v2 : R.layout.panel_notification_v1;
		
    	RemoteViews view = new RemoteViews(mContext.getPackageName(), contentLayoutId);
    	
    	//setLargeIcon
    	Bitmap largeIcon = getLargeIcon();
    	if(largeIcon != null){
    		view.setImageViewBitmap(R.id.top_tip_img, largeIcon);
        	// Caps the image view at a size derived from screen density; see getLargeIconSize.
        	normalizedLargeIconSize(mContext, view, R.id.top_tip_img);
    	} else {
    		// getLargeIcon falls back to a bundled drawable, so this branch runs only when
    		// decoding returns null.
    		if(mSmallIcon != 0){
    			view.setImageViewResource(R.id.top_tip_img, getSmallIcon());
    		} else {
    			view.setViewVisibility(R.id.top_tip_img, View.GONE);
    		}
    	}
    	
    	//setContentTitle
    	if(mContentTitle != null){
    		view.setTextViewText(R.id.panel_notification_top_tip_title, mContentTitle);
    	}
    	
    	//setContentText
    	if(needMulitLines){     			
			// Index 1 is safe because needMulitLines is true only when the split yields at least
			// two entries; lines after the second are not shown.
			view.setTextViewText(R.id.top_tip_content_info1, details[0]);
			view.setTextViewText(R.id.top_tip_content_info2, details[1]);
		} else {
			view.setTextViewText(R.id.top_tip_content_info1, mContentText == null ? "" : mContentText);
		}
    	// oneLine limits each text view to one line, twoLines lets the first view wrap to two, and
    	// other values keep the layout's own limit.
    	if (SentenceEndType.oneLine == mSentenceEndType) {
    		if (needMulitLines) {    			
    			view.setInt(R.id.top_tip_content_info1, "setMaxLines", 1);
    			view.setInt(R.id.top_tip_content_info2, "setMaxLines", 1);
    		} else {
    			view.setInt(R.id.top_tip_content_info1, "setMaxLines", 1);
    		}
    	} else if (SentenceEndType.twoLines == mSentenceEndType) {
    		view.setInt(R.id.top_tip_content_info1, "setMaxLines", 2);
    	}
    	
    	//set the floating button
    	if(mButtonText != null && isSupportNotificationButton()){
    		view.setViewVisibility(R.id.notify_floating_btn, View.VISIBLE);
    		view.setTextViewText(R.id.notify_floating_btn, mButtonText);
    		view.setOnClickPendingIntent(R.id.notify_floating_btn, mButtonIntent);
    	}
    	//add a tip
    	if(mTipIcon != 0){
    		view.setImageViewResource(R.id.upgrade_tip, mTipIcon);
    		view.setViewVisibility(R.id.upgrade_tip, View.VISIBLE);
    	}
    	
    	return view;
    }
    
    /**
     * self-defined content view
     */
    private Notification createCustomContentNotification(){
    	Notification n = null;
    	// Returns null when no custom view is set; build() calls this only when one is.
    	if(mContentView == null){
    		return null;
    	}
    	n = createNotificationByConstructor();
		n.contentView = mContentView;
		markFlags(n);
    	
    	return n;
	}
    
    private Notification createNotificationByConstructor(){
    	// Fills the public fields directly so the same settings apply without
    	// Notification.Builder; priority is set last by reflection.
    	Notification n = new Notification();
    	n.when = mWhen;
		// Uses the default small icon when none was set; see getSmallIcon.
		n.icon = getSmallIcon();
		n.iconLevel = mSmallIconLevel;
		n.number = mNumber;
		n.contentIntent = getCustomRemoteViewsContentIntent();
		n.deleteIntent = mDeleteIntent;
		n.tickerText = mTickerText;
		n.sound = mSound;
		n.audioStreamType = mAudioStreamType;
		n.vibrate = mVibrate;
		n.ledARGB = mLedArgb;
		n.ledOnMS = mLedOnMs;
		n.ledOffMS = mLedOffMs;
		n.defaults = mDefaults;
		
		setPriority(n);
		
		return n;
    }
    
    private Notification createSystemStyleNotification(){
    	Notification n = null;
    	if(mContentView != null){
    		return null;
    	}
    	boolean needSetForBigStyle = false;
    	
    	// The chain mirrors createNotificationByConstructor, except that the content intent here
    	// is never replaced by mButtonIntent.
    	Notification.Builder builder = new Notification.Builder(mContext);
    	builder.setWhen(mWhen)
	    		.setNumber(mNumber)
	    		.setContentIntent(mContentIntent)
	    		.setDeleteIntent(mDeleteIntent)
	    		.setTicker(mTickerText)
	    		.setSound(mSound, mAudioStreamType)
	    		.setVibrate(mVibrate)
	    		.setLights(mLedArgb, mLedOnMs, mLedOffMs)
	    		.setDefaults(mDefaults)
	    		.setSmallIcon(getSmallIcon(), mSmallIconLevel);
    	
    	if(mContentView == null){
	    	//set bigview
	    	builder = builder.setLargeIcon(getLargeIcon())
            		.setContentTitle(mContentTitle);
	    	
	    	int style = selectStyle();
	    	
	    	if(NotificationStyleType.inboxStyle == style){
	    		if (isSupportBigContentStyle()) {
	    			Notification.InboxStyle inboxStyle = new Notification.InboxStyle();
	    			CharSequence info = mContentText;
					// Each newline-separated part becomes one inbox line, e.g. "x\ny\nz" gives
					// three lines.
					String[] allInfo = (info == null ? "" : info.toString()).split("\\n");
					for (String line : allInfo) {
						inboxStyle.addLine(line);
					}
					needSetForBigStyle = true;
					builder.setStyle(inboxStyle);
				} else {
					// Below API 16 the expanded styles are unavailable, so the full text goes into
					// the single content line.
					builder.setContentText(mContentText);
				}
	    	} else if(NotificationStyleType.bigTextStyle == style){
	    		if (isSupportBigContentStyle()) {
	    			Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
	    			bigTextStyle.bigText(mContentText);
	    			needSetForBigStyle = true;
	    			builder.setStyle(bigTextStyle);
				} else {
					builder.setContentText(mContentText);
				}
	    	} else if(NotificationStyleType.simpleStyle == style){
	    		builder.setContentText(mContentText);
	    	}
	    	
    		// Applied after the text style, so when a big picture is set, this later setStyle call
    		// is the style that takes effect.
    		if (mBigPicture != null && isSupportBigContentStyle()) {
    			Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle();
    			bigPictureStyle.bigPicture(mBigPicture);
    			needSetForBigStyle = true;
    			builder.setStyle(bigPictureStyle);
    		}
    	} else{
    		builder.setContent(mContentView);
    	} 
    	
    	if(needSetForBigStyle){
    		// Overwrites the builder's own priority, so a later build() on the same instance keeps
    		// PRIORITY_MAX even without an expanded style.
    		mPriority = PRIORITY_MAX;
    	}
    	n = builder.getNotification();
    	// Both steps run on the finished notification because markFlags replaces its flags and no
    	// builder priority setter is used here.
    	markFlags(n);
    	setPriority(n);
    	
    	return n;
    }
    
    private boolean needMulitLines(){
    	CharSequence info = mContentText;
    	String infoText = info == null ? null : info.toString();
    	String[] allInfo = infoText == null ? new String[0] : infoText.split( "\\n" );
    	
    	// Needs at least two lines and setEnableContentTextShowMoreInfo(true); null text yields an
    	// empty array and false.
    	return isMulitLine(allInfo) && mContentTextShowMoreInfo;
    }
    
    private boolean isMulitLine(String[] detailInfo) {
		return !(detailInfo == null || detailInfo.length < 2);
	}
    
    private Bitmap getLargeIcon(){
    	Bitmap largeIcon = mLargeIconBitmap;
    	// Preference order is the explicit bitmap, then the resource id, then the bundled default
    	// image.
    	if(largeIcon == null && mLargeIconResId != 0 ){
    		largeIcon = BitmapFactory.decodeResource(mContext.getResources(), mLargeIconResId);
    	}
    	
    	//Set default icon when large is null
    	if(largeIcon == null){
    		largeIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.compat_notification_builder_large_icon);
    	}
    	return largeIcon;
    }
    
    private int getSmallIcon(){
    	// With no icon set, API 21 and later get the lollipop variant of the default drawable.
    	return mSmallIcon == 0 
    			? ( Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT ? 
    					R.drawable.upgrade_icon_green_lollipop : R.drawable.upgrade_icon_green)
    			: mSmallIcon;
    }
    
    public static float[] getLargeIconSize(Context context){
    	float[] size = null;
    	if(context == null){
    		return null;
    	}
    	
    	// densityDpi is an int, so the division truncates before conversion: 480 dpi gives 120 and
    	// 401 gives 100; both dimensions use the same value.
    	float ratio = context.getResources().getDisplayMetrics().densityDpi / 4;
    	size = new float[]{ratio, ratio};
    	
    	return size;
    }
    
    public static void normalizedLargeIconSize(Context context, RemoteViews contentView, int largeIconId){
    	if(contentView == null){
    		return;
    	}
    
    	float[] size = getLargeIconSize(context);
    	if(size == null){
    		return;
    	}
    	
		// Values are truncated to whole pixels; a null view or null context leaves the view
		// unchanged.
		contentView.setInt(largeIconId, "setMaxWidth", (int)size[0]);
    	contentView.setInt(largeIconId, "setMaxHeight", (int)size[1]);
    }
    
    public static final boolean isSupportHeadsUpStyle(){
		return Build.VERSION.SDK_INT >= 21;
	}
    
    public static final boolean isSupportNotificationButton(){
    	return Build.VERSION.SDK_INT >= 14;
    }
    
    public static boolean isSupportBigPicture(){
    	return Build.VERSION.SDK_INT >= 11 && ! isMiUiROM();
    }
    
	public final CompatNotificationBuilder setPriority(int pri) {
		mPriority = pri;
		return this;
	}
    
    public final void setBigPicture(Bitmap icon) {
		mBigPicture = icon;
	}

	public final CompatNotificationBuilder setContentSentenceEndType(int contentSentenceEndType){
		mSentenceEndType = contentSentenceEndType;
		return this;
	}
	
	public final CompatNotificationBuilder setEnableContentTextShowMoreInfo(boolean isEnable) {
		mContentTextShowMoreInfo = isEnable;
		return this;
	}
	
	//icon shown as a tip in the compat layout
	public final CompatNotificationBuilder setTipIcon(int icon) {
		mTipIcon = icon;
		return this;
	}
	
	public final CompatNotificationBuilder setContent(RemoteViews views) {
        mContentView = views;
        return this;
    }
	
	public final CompatNotificationBuilder setBigContentView(RemoteViews contentView){
		// Below API 16 the view is dropped, so build() has nothing to attach.
		if(isSupportBigContentStyle()){
			mBigContentView = contentView;
		}
		return this;
	}
	
	public final CompatNotificationBuilder setButtonText(CharSequence txt){
		mButtonText = txt;
		return this;
	}
	
	public final CompatNotificationBuilder setButtonIntent(PendingIntent intent) {
        mButtonIntent = intent;
        return this;
    }
}
