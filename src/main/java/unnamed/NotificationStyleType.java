package unnamed;

final class NotificationStyleType {
	
	private NotificationStyleType(){}
	
	public static final int defaultStyle = 1;
	
	public static final int simpleStyle = 2;
	
	//For showing 2 lines
	public static final int bigTextStyle = 3;
	
	//For showing multiple lines
	public static final int inboxStyle = 4;

}
