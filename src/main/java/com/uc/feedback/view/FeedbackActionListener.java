package com.uc.feedback.view;

/**
 * 反馈View动作监听器
 */
public interface FeedbackActionListener {
	/**
	 * 点击导航按钮
	 * @return void
	 * @param num
	 */
	public void onNavigate(int num);
	
	/**
	 * 请求进入其它页面，如历史返回，内容详情等
	 * @return void
	 * @param mode
	 */
	public void onRequest(int mode);
}
