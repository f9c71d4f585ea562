/*
 * Reads a remote configuration document with a tokenizer and applies each "ucf" tag according to
 * its type attribute. Site entries go to the navigation manager, the host and keyword to settings,
 * and hot-word values to the hot-word manager, which is then saved. An error inside one tag is
 * swallowed so later tags still apply, while a failure reading events ends the loop.
 */
package unnamed;

import android.text.TextUtils;

import java.io.InputStream;
import java.util.HashMap;

public final class RemoteConfigParser {

	private boolean finished;
	private HtmlTokenizer parser = null;

	/**
	 * Closes the tokenizer and clears the field, so a later parse builds a new one.
	 */
	private void release() {
		this.parser.close();
		this.parser = null;
	}

	public final void parse(InputStream inputStream) {
		try {
			if (parser == null) {
				parser = new HtmlTokenizer();
				parser.setInput(inputStream, "UTF-8");
				parser.setMode(0);
				parser.next();
			}
			do {
				String tagName = null;
				try {
					// Event type 1 sets finished, and continue jumps to the loop test, which ends
					// the loop. Type 2 is a tag whose lowercased name is handled below, and every
					// other type just advances.
					switch (parser.getEventType()) {
						case 1:
							finished = true;
							continue;

						case 2:
							tagName = parser.getName().toLowerCase();
							break;

						case 3:
						case 998:
						default:
							parser.next();
							continue;
					}
				} catch (Exception exception1) {
					finished = true;
					continue;
				}
				try {
					if ("ucf".equals(tagName)) {
						HashMap hashMap = new HashMap();
						String type = null;
						int attributeCount = parser.getAttributeCount();
						for (int i = 0; i < attributeCount; i++) {
							String name = parser.getAttributeName(i);
							String value = parser.getAttributeValue(i);
							if ("type".equals(name)) {
								type = value;
							} else {
								hashMap.put(name, value);
							}
						}

						if ("show_sites".equals(type)) {
							String value = (String) hashMap.get("value");
							String imgFront = (String) hashMap.get("img_front");
							String url = (String) hashMap.get("url");
							String folderName = (String) hashMap.get("foldername");
							if (!TextUtils.isEmpty(url)) {
								int flags = 0;
								// isdeletable must be present and numeric, or parseInt throws and
								// the outer catch drops the whole tag. The bits match
								// BookmarkItem's deletable, index and movable flags, so
								// isdeletable=1 with ismovable=1 gives 5.
								if (Integer.parseInt((String) hashMap.get("isdeletable")) == 1) {
									flags |= 0x1;
								}
								if (hashMap.containsKey("index") && Integer.parseInt((String) hashMap.get("index")) == 1) {
									flags |= 0x2;
								}
								if (hashMap.containsKey("ismovable") && Integer.parseInt((String) hashMap.get("ismovable")) == 1) {
									flags |= 0x4;
								}
								NaviManager.getInstance().addSite(folderName, value, url, imgFront, flags);
							}

						} else if ("fb_keyword".equals(type)) {
							String keyword = (String) hashMap.get("value");
							String host = (String) hashMap.get("host");
							// Host and keyword are set independently, each only when it is not
							// empty.
							if (StringUtils.isNotEmpty(host)) {
								AppConfig.getSettings().setFbHost(host);
							}
							if (StringUtils.isNotEmpty(keyword)) {
								AppConfig.getSettings().setFbKeyword(keyword);
							}
						} else if ("show_hotword".equals(type)) {
							int hotwordSwitch = 0;
							long freq = 0L;
							int num = 0;
							String link;
							long reqTime = 1800L;
							// each value is parsed on its own; a malformed one keeps its default
							if (hashMap.containsKey("switch")) {
								try {
									hotwordSwitch = Integer.parseInt((String) hashMap.get("switch"));
								} catch (Exception exception) {}
							}
							if (hashMap.containsKey("link")) {
								link = (String) hashMap.get("link");
							} else {
								link = "";
							}
							// The floors apply only to values that are present. A freq of "120"
							// becomes 300, while a missing freq stays 0, and a reqTime below 1800
							// is raised to 1800.
							if (hashMap.containsKey("freq")) {
								try {
									freq = Long.parseLong((String) hashMap.get("freq"));
									if (freq < 300L)
										freq = 300L;
								} catch (Exception exception) {}
							}
							if (hashMap.containsKey("num")) {
								try {
									num = Integer.parseInt((String) hashMap.get("num"));
								} catch (Exception exception) {}
							}
							if (hashMap.containsKey("hotwordreq_time")) {
								try {
									reqTime = Long.parseLong((String) hashMap.get("hotwordreq_time"));
									if (reqTime < 1800L)
										reqTime = 1800L;
								} catch (Exception exception) {}
							}
							HotWorkManager hotworkManager = HotWorkManager.getInstance();
							hotworkManager.setSwitch(hotwordSwitch);
							hotworkManager.setFreq(freq);
							hotworkManager.setLink(link);
							hotworkManager.setReqTime(reqTime);
							hotworkManager.setNum(num);
							hotworkManager.save();
						}
					}
				} catch (Exception exception) { 
				}
				// A tokenizer failure while advancing stops the loop.
				try {
					parser.next();
				} catch (Exception exception) {
					finished = true;
				}
			} while (!finished);
		} catch (Throwable t) {
			release();
			return;
		}
		release();
	}

}
