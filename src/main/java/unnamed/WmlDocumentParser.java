/*
 * Parses a WML deck from an HtmlTokenizer event stream and builds the page through a WebPage
 * renderer. parseLoop reads one element level per call: a start tag is handled, the loop recurses
 * for the element's children, and endTag runs once the children are read. Content is handled only
 * while cardState is not -1. handleCard sets that flag when a card's id matches the requested
 * cardId, or when no card id was requested. Select, option, anchor, do and onevent keep their
 * state in fields between their start and end tags and are written to the renderer at the end tag.
 * Character data builds up in textBuffer and is written at the next tag boundary. loadDeck starts
 * parsing, cancel stops it through the finished flag, and release drops references once parsing is
 * done.
 */
package unnamed;

import com.uc.platform.TextWidthCache;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * One instance parses one deck; the fields below hold state shared across recursive parseLoop
 * calls, so elements are handled in document order on a single thread of control.
 */
public final class WmlDocumentParser {
   /**
    * Created lazily by the first loadDeck call and reused by any later call on the same instance.
    */
   public HtmlTokenizer parser = null;
   /**
    * Built at an onevent start tag and completed or dropped at the matching end tag; while it is
    * set, nested setvar and prev tags attach to it.
    */
   private CookieRecord pendingEvent = null;
   /**
    * Non-null only between template start and end tags; it lets go, do, postfield, setvar and prev
    * be processed outside an active card.
    */
   private Object templateMarker = null;
   private WebPage renderer = null;
   /**
    * -1 means content is skipped; handleCard sets it to 1 for the selected card, and the card's
    * end tag sets it back to -1 and ends parsing.
    */
   private int cardState = -1;
   /**
    * Smallest measured link-text width seen so far; writeText records a link only when its text is
    * no wider. For example, widths 40, 25, then 60 keep the link with width 25.
    */
   private int bestScore = 999;
   /**
    * Last cell bytes from the renderer when an a element with an href opens; cleared at the a end
    * tag, so non-null means text is inside a link.
    */
   private byte[] linkTarget = null;
   /**
    * Row id returned by renderer.addRow for the current anchor, onevent or do; nested go,
    * postfield, setvar, img and input attach to this row. 0 means no row is open, although some
    * checks test -1 instead.
    */
   private int handle = 0;
   private boolean inSelect = false;
   /**
    * True when a select has no name attribute, which makes its options take their 1-based position
    * as their value when an iname is present.
    */
   private boolean selectNeedsValue = false;
   private String selectName = null;
   private String selectValue = null;
   private String selectIName = null;
   private String selectIValue = null;
   private boolean selectMultiple = false;
   /**
    * One Object[] per option of the current select, in the order text, value bytes, onpick, event;
    * rebuilt at each select start and dropped at its end.
    */
   private Vector options = null;
   private boolean inOption = false;
   private String optionValue = null;
   private String optionOnPick = null;
   private String optionText = null;
   /**
    * An onevent nested inside an option is stored here instead of the card's event list, and is
    * packed into that option's tuple.
    */
   private CookieRecord optionEvent = null;
   private boolean inAnchor = false;
   private String anchorText = null;
   private boolean inDo = false;
   private String doLabel = null;
   /**
    * Parsed from a timer value and divided by 10; stays -1 when no timer is found or its value is
    * not a number.
    */
   public long timerDelay = -1L;
   /**
    * Card-level events (ontimer, onenterforward, onenterbackward and onevent rows) collected while
    * a card is active; read by the owner after parsing.
    */
   public Vector events = null;
   /**
    * Requested card id; null lets the first card in the deck become active.
    */
   private String cardId = null;
   /**
    * Once true, every nested parseLoop level exits at its next loop check, and parent levels skip
    * advancing past their end tags.
    */
   private boolean finished = false;
   private Hashtable variables = null;
   private Hashtable ivalueMap = null;
   private BrowserController host;
   private PageElement screen;
   public HttpClientFactory parentLoader;
   public HttpClientFactory subLoader;
   /**
    * -1 means no alignment; handleParagraph sets 4 for center and 2 for right, and the p end tag
    * resets it.
    */
   private int align = -1;
   /**
    * Counts ad markers checked against Constants.csiMaxAd. It is a byte, so the count wraps after
    * 127.
    */
   private byte ucadCount = 0;
   /**
    * 1 after b or strong, 2 after i, italic or em, and back to 0 at their end tags; passed as
    * renderer style 29 when text is written.
    */
   private int fontStyle = 0;
   /**
    * Default value from TextWidthCache, passed as renderer style 1 with each text run and used to
    * size select fields.
    */
   private int displayFlags;
   /**
    * Reused buffer for character data between tags; parseLoop empties it on entry and flushes it
    * through writeText before each tag.
    */
   private StringBuffer textBuffer;
   /**
    * Base URL for resolving relative href, src, onpick and card event URLs.
    */
   private String baseUrl;

   /**
    * Stores the collaborators only; the tokenizer is created in loadDeck and the sub-loader on the
    * first loadResource call.
    */
   public WmlDocumentParser(BrowserController host, PageElement screen, HttpClientFactory parentLoader, WebPage renderer) {
      this.displayFlags = TextWidthCache.getDefaultValue();
      this.textBuffer = new StringBuffer(128);
      this.host = host;
      this.parentLoader = parentLoader;
      this.renderer = renderer;
      this.screen = screen;
   }

   /**
    * Sets renderer styles 14 and 15 so the next addImage call picks them up; callers set them only
    * when both values are positive.
    */
   private void setImageSize(int width, int height) {
      this.renderer.setStyle(14, width);
      this.renderer.setStyle(15, height);
   }

   /**
    * Closing half of the tag dispatch, called by parseLoop after an element's children have been
    * read. It flushes the state the start tag collected and resets it.
    */
   private void endTag(String name) {
      if ("a".equals(name)) {
         // Closes the link text the a start tag opened through setTitle, and clears linkTarget so
         // later text is no longer measured as link text.
         if (this.cardState != -1) {
            this.renderer.closeLastText();
            this.linkTarget = null;
         }
      } else if ("anchor".equals(name)) {
         // Writes any buffered anchor text as a named tag on the anchor's row, then clears the row
         // so later tags do not attach to it.
         if (this.cardState != -1 && this.inAnchor) {
            this.flushAnchor();
            this.inAnchor = false;
            this.handle = 0;
         }
      } else if ("go".equals(name)) {
         ;
      } else if ("onevent".equals(name)) {
         // An onevent inside an option is kept for that option. Otherwise it joins the card events
         // only if its start tag created a row (handle not 0); an onevent without a type attribute
         // is ignored.
         if (this.cardState != -1 && this.pendingEvent != null) {
            if (this.inOption) {
               this.pendingEvent.index = this.handle;
               this.optionEvent = this.pendingEvent;
            } else if (this.handle != 0) {
               this.pendingEvent.index = this.handle;
               this.handle = 0;
               this.addEvent(this.pendingEvent);
            }

            this.pendingEvent = null;
         }
      } else if ("refresh".equals(name)) {
         ;
      } else if ("select".equals(name)) {
         if (this.cardState != -1) {
            // Finishes the select row, then stores the chosen name/value and iname/ivalue pairs in
            // the global variable store, so later inputs and selects can read them. All select
            // state is then reset.
            this.renderer.finishPending(this.handle);
            if (StringUtils.isNotEmpty(this.selectIName) && StringUtils.isNotEmpty(this.selectIValue)) {
               WebPage.variableStore.put(this.selectIName, this.selectIValue);
            }

            if (StringUtils.isNotEmpty(this.selectName) && StringUtils.isNotEmpty(this.selectValue)) {
               WebPage.variableStore.put(this.selectName, this.selectValue);
            }

            this.selectNeedsValue = false;
            this.inOption = false;
            this.inSelect = false;
            this.options = null;
            this.selectName = null;
            this.selectValue = null;
            this.selectIName = null;
            this.selectIValue = null;
         }
      } else if ("option".equals(name)) {
         // A missing option text becomes empty and a missing value defaults to the text. With an
         // iname on an unnamed select, the value becomes the 1-based position; for the third
         // option, options.size() is 2, so the value is "3".
         if (this.cardState != -1) {
            if (this.optionText == null) {
               this.optionText = "";
            }

            boolean selected = false;
            if (this.inOption) {
               if (this.optionValue == null) {
                  this.optionValue = this.optionText;
               }

               int position = this.options.size();
               if (!StringUtils.isEmpty(this.selectIName) && this.selectNeedsValue) {
                  this.optionValue = Integer.toString(position + 1);
               }

               // A single select picks the option whose value equals the select value. Otherwise
               // the 1-based position is compared with ivalue: ivalue "2" selects the second
               // option (position 1 becomes 2), and an empty select value takes that option's
               // value.
               if (!this.selectMultiple && this.optionValue != null && this.optionValue.equals(this.selectValue)) {
                  selected = true;
               } else {
                  ++position;
                  if (Integer.toString(position).equals(this.selectIValue)) {
                     if (StringUtils.isEmpty(this.selectValue)) {
                        this.selectValue = this.optionValue;
                     }

                     selected = true;
                  }
               }

               // The tuple keeps the option's text, value, onpick URL and nested event together
               // for the owner of the options list.
               Object[] option = new Object[]{this.optionText, StringUtils.toBytes(this.optionValue), this.optionOnPick, this.optionEvent};
               this.options.addElement(option);
               this.inOption = false;
            }

            // Each option end tag in an active card adds one option to the select row, even when
            // no matching option start tag was seen inside a select.
            this.renderer.addOption(this.handle, StringUtils.toBytes(this.optionText), StringUtils.toBytes(this.optionValue), StringUtils.toBytes(this.optionOnPick), selected);
            this.optionText = null;
            this.optionValue = null;
            this.optionOnPick = null;
            this.optionEvent = null;
         }
      } else if ("p".equals(name)) {
         // Resetting align keeps a later paragraph without an align attribute from inheriting this
         // paragraph's alignment.
         this.renderer.closeNode();
         this.align = -1;
      } else if ("big".equals(name)) {
         ;
      } else if ("small".equals(name)) {
         ;
      } else if ("b".equals(name)) {
         this.fontStyle = 0;
      } else if ("strong".equals(name)) {
         this.fontStyle = 0;
      } else if ("i".equals(name)) {
         this.fontStyle = 0;
      } else if ("em".equals(name)) {
         this.fontStyle = 0;
      } else if ("prev".equals(name)) {
         ;
      } else if ("u".equals(name)) {
         ;
      } else if ("do".equals(name)) {
         // A do with attributes has opened a row in handleDo; its label is attached here as a
         // named tag, and the row is then released.
         if (this.cardState != -1 || this.templateMarker != null) {
            if (this.inDo) {
               StringUtils.toBytes("wml:do");
               this.renderer.addNamedTag(this.handle, "wml:do", this.doLabel, this.displayFlags);
            }

            this.inDo = false;
            this.handle = 0;
         }
      } else if ("template".equals(name)) {
         // Marks the end of the template's content with a separator and turns off template-only
         // processing of go, do, postfield and setvar.
         this.renderer.addSeparator();
         this.templateMarker = null;
      } else if ("card".equals(name)) {
         ;
      } else if ("hr".equals(name)) {
         this.renderer.addSeparator();
      } else if ("em".equals(name)) {
         this.fontStyle = 0;
      }

   }

   /**
    * Fetches a related resource through a shared sub-loader that is created and started on the
    * first call. Kind 1 is used for img sources, is skipped when the cache mode is 0, and links
    * the sub-loader to the parent loader. Kind 2 adds the "ext:css:" prefix and kind 3 adds the ad
    * scheme prefix. For kinds 2 and 3 this parser becomes the sub-loader's owner if it has none,
    * and load is told so through its second argument.
    */
   private void loadResource(String resource, int kind) {
      if (!StringUtils.isEmpty(resource) && (kind != 1 || AppConfig.getInstance().getCacheMode() != 0)) {
         if (this.subLoader == null) {
            this.subLoader = new HttpClientFactory(this.renderer);
            this.subLoader.start();
         }

         if ((kind == 3 | kind == 2) && this.subLoader.owner == null) {
            this.subLoader.owner = this;
         }

         switch(kind) {
         case 1:
            this.parentLoader.childLoader = this.subLoader;
            break;
         case 2:
            resource = "ext:css:" + resource;
            break;
         case 3:
            resource = "ucad://" + resource;
         }

         this.subLoader.load(resource, kind == 2 || kind == 3);
      }

   }

   /**
    * Records a card-local variable, creating the table on first use; outside an active card the
    * call does nothing.
    */
   private void putVariable(String name, String value) {
      if (this.cardState != -1) {
         if (this.variables == null) {
            this.variables = new Hashtable();
         }

         this.variables.put(name, value);
      }

   }

   /**
    * Adds an event to the card event list, creating it on first use; outside an active card the
    * event is dropped.
    */
   private void addEvent(CookieRecord event) {
      if (this.cardState != -1) {
         if (this.events == null) {
            this.events = new Vector();
         }

         this.events.addElement(event);
      }

   }

   /**
    * Expands variables in text and routes it. Inside a select it replaces the option text, and
    * inside an anchor it replaces the anchor text, so only the last text chunk is kept. Otherwise
    * it is rendered with the current font style and display flags.
    */
   private void writeText(String text) {
      if (this.cardState != -1 && text != null && text.length() != 0) {
         text = this.formatText(text);
         if (this.inSelect) {
            this.optionText = text;
         } else if (this.inAnchor) {
            this.anchorText = text;
         } else {
            if (this.fontStyle != -1) {
               this.renderer.setStyle(29, this.fontStyle);
            }

            this.renderer.setStyle(1, this.displayFlags);
            this.renderer.addText(text.toCharArray());
            // Inside an a element, the narrowest link text so far is handed to the parent loader
            // and renderer as the link target, with the open node it belongs to.
            if (this.linkTarget != null) {
               int width = StringUtils.measureWidth(text);
               if (width <= this.bestScore) {
                  this.bestScore = width;
                  if (this.parentLoader != null) {
                     this.parentLoader.linkTarget = this.linkTarget;
                     this.parentLoader.openNode = this.renderer.openNode;
                     this.renderer.extraBytes = this.linkTarget;
                     this.renderer.anchorNode = this.renderer.openNode;
                  }
               }
            }

            this.refreshScreen();
         }
      }
   }

   // Token types: 1 end of document, 2 start tag, 3 end tag, 4/6 text, 9 ad marker.
   private void parseLoop() {
      // Reads sibling tokens at one nesting level until an end tag (returning to the caller that
      // handles the enclosing element), the end of the document, finished, or an inactive parent
      // loader. Start tags are dispatched by name, and non-empty elements recurse for their
      // children.
      boolean done = false;
      StringBuffer buffer = this.textBuffer;
      buffer.setLength(0);
      int iterations = 0;
      long lastCheck = System.currentTimeMillis();
      boolean flushed = false;

      do {
         try {
            // Stops quietly when the parent loader is no longer active, so a cancelled load does
            // not keep building the page.
            if (this.parentLoader != null && !this.parentLoader.isActive()) {
               return;
            }

            ++iterations;
            // After more than ten tokens, renderer.shouldFlush is polled until it first returns
            // true; the time check also rearms the poll timestamp.
            if (iterations > 10 && !flushed || System.currentTimeMillis() - lastCheck == 300L) {
               if (!flushed) {
                  flushed = this.renderer.shouldFlush();
               }

               lastCheck = System.currentTimeMillis();
            }

            int type = this.parser.getEventType();
            switch(type) {
            case 1:
               done = true;
               this.finished = true;
               break;
            case 2: {
               // Buffered text is written before the tag is handled, so it lands in the page ahead
               // of the element.
               if (buffer != null && buffer.length() > 0) {
                  this.writeText(buffer.toString());
                  buffer.setLength(0);
               }

               String name = this.parser.getName();
               // With the renderer disabled, tags are not interpreted, but the recursion and
               // end-tag steps below still run so nesting stays in step.
               if (this.renderer == null || this.renderer.enabledFlag) {
                  if ("a".equals(name)) {
                     // Only an a with a non-empty href opens link text; href values that
                     // AppUtils.isAppStoreUrl accepts are kept as written, and all others are
                     // resolved against baseUrl.
                     if (this.cardState != -1 && this.parser.getAttributeCount() > 0) {
                        String href = this.parser.getAttributeValue("href");
                        if (href != null && href.length() != 0) {
                           if (!com.google.android.gcm.AppUtils.isAppStoreUrl(href)) {
                              href = LinkUtil.resolve(this.baseUrl, href);
                           }

                           this.renderer.setTitle(href);
                           this.linkTarget = this.renderer.getLastCell();
                        }
                     }
                  } else if ("anchor".equals(name)) {
                     if (this.cardState != -1) {
                        this.inAnchor = true;
                        this.handle = this.renderer.addRow(StringUtils.toBytes("ext:"), 0, 0, null);
                     }
                  } else if ("go".equals(name)) {
                     // go is honoured in a card, a template or an anchor. Its URL, method and
                     // charset are attached to the current row; a missing accept-charset falls
                     // back to the tokenizer's encoding, and only "post" in any case sets the post
                     // flag to 1.
                     if (this.cardState != -1 || this.templateMarker != null || this.inAnchor) {
                        int count = this.parser.getAttributeCount();
                        if (count > 0) {
                           String confirm = null;
                           String charset = "";
                           String method = "";
                           String href = "";

                           for(int index = 0; index < count; ++index) {
                              String attr = this.parser.getAttributeName(index);
                              if ("href".equals(attr)) {
                                 href = this.parser.getAttributeValue(index);
                                 // mailto links are kept as written; every other href is resolved
                                 // against the base URL.
                                 if (href == null || !href.startsWith("mailto:")) {
                                    href = LinkUtil.resolve(this.baseUrl, href);
                                 }
                              } else if ("method".equals(attr)) {
                                 method = this.parser.getAttributeValue(index);
                              } else if ("accept-charset".equals(attr)) {
                                 charset = this.parser.getAttributeValue(index);
                              } else if ("enctype".equals(attr)) {
                                 this.parser.getAttributeValue(index);
                              } else if ("confirm".equals(attr)) {
                                 confirm = this.parser.getAttributeValue(index);
                              }
                           }

                           String encoding = charset != null && charset.length() != 0 ? charset : this.parser.encoding;
                           byte post = (byte)("post".equals(method.toLowerCase()) ? 1 : 0);
                           byte[] hrefBytes = StringUtils.toBytes(href);
                           byte[] encodingBytes = StringUtils.toBytes(encoding);
                           StringUtils.toBytes(confirm);
                           this.renderer.setNodeBytes(hrefBytes, post, encodingBytes, this.handle);
                        }
                     }
                  } else if ("br".equals(name)) {
                     // Anchor text gathered so far is written before the line break so it appears
                     // ahead of it; flushAnchor does nothing outside an anchor.
                     if (this.cardState != -1) {
                        if (this.handle != -1) {
                           this.flushAnchor();
                        }

                        this.renderer.addObject(WebPage.LINE_BREAK);
                     }
                  } else if ("postfield".equals(name)) {
                     if (this.cardState != -1 || this.templateMarker != null) {
                        int count = this.parser.getAttributeCount();
                        if (count > 0) {
                           String value = "";
                           String fieldName = "";

                           for(int index = 0; index < count; ++index) {
                              String attr = this.parser.getAttributeName(index);
                              if ("name".equals(attr)) {
                                 fieldName = this.parser.getAttributeValue(index);
                              } else if ("value".equals(attr)) {
                                 value = this.parser.getAttributeValue(index);
                              }
                           }

                           // The field value is expanded with expandVariables mode 2, not the mode
                           // 1 used by formatText, and is then attached as a name/value pair to
                           // the current row.
                           String expanded = PageController.expandVariables(value, 2, 0);
                           if (this.handle != -1) {
                              this.renderer.addNodeWith(StringUtils.toBytes(fieldName), null, StringUtils.toBytes(expanded), this.handle);
                           }
                        }
                     }
                  } else if ("setvar".equals(name)) {
                     // A setvar inside an onevent that holds a refresh element (count 1) writes
                     // the variable at once to the global store. Otherwise it becomes a hidden
                     // field on the current row. An empty expansion keeps the raw attribute value.
                     if (this.cardState != -1 || this.templateMarker != null || this.inDo) {
                        int count = this.parser.getAttributeCount();
                        if (count > 0) {
                           String value = "";
                           String varName = "";

                           for(int index = 0; index < count; ++index) {
                              String attr = this.parser.getAttributeName(index);
                              if ("name".equals(attr)) {
                                 varName = this.parser.getAttributeValue(index);
                              } else if ("value".equals(attr)) {
                                 value = this.parser.getAttributeValue(index);
                              }
                           }

                           String expanded = this.formatText(value);
                           if (StringUtils.isNotEmpty(expanded)) {
                              value = expanded;
                           }

                           if (this.pendingEvent != null && this.pendingEvent.count == 1) {
                              WebPage.variableStore.put(varName, value);
                           } else if (this.handle != -1) {
                              this.renderer.addHiddenField(this.handle, StringUtils.toBytes(varName), StringUtils.toBytes(value));
                           }
                        }
                     }
                  } else if ("onevent".equals(name)) {
                     // Opens an "ext:" row for the event; nested go, prev and setvar attach to it
                     // through handle until the onevent end tag.
                     if (this.cardState != -1) {
                        String eventType = this.parser.getAttributeValue("type");
                        if (eventType != null && eventType.length() != 0) {
                           this.handle = this.renderer.addRow(StringUtils.toBytes("ext:"), 0, 0, null);
                           this.pendingEvent = new CookieRecord(eventType);
                        }
                     }
                  } else if ("img".equals(name)) {
                     // An image inside an open row is added to that row with a one-byte marker.
                     // Inside a link it is placed in the link text with its size. Otherwise it
                     // gets its own title node, which is closed right away. A non-empty src is
                     // then fetched ahead when the cache mode is not 0.
                     if (this.cardState != -1) {
                        int count = this.parser.getAttributeCount();
                        if (count > 0) {
                           String src = "";
                           String alt = "";
                           int height = 0;
                           int width = 0;

                           for(int index = 0; index < count; ++index) {
                              String attr = this.parser.getAttributeName(index);
                              if ("src".equals(attr)) {
                                 src = LinkUtil.resolve(this.baseUrl, this.parser.getAttributeValue(index));
                              } else if ("width".equals(attr)) {
                                 width = StringUtils.parseInt(this.parser.getAttributeValue(index));
                              } else if ("height".equals(attr)) {
                                 height = StringUtils.parseInt(this.parser.getAttributeValue(index));
                              } else if ("alt".equals(attr)) {
                                 alt = this.parser.getAttributeValue(index);
                              }
                           }

                           if (src != null && src.length() != 0) {
                              String altText = this.formatText(alt);
                              if (this.handle != 0) {
                                 byte[] marker = new byte[1];
                                 this.renderer.addImage(this.handle, marker, null, StringUtils.toBytes(src), StringUtils.toBytes(altText), 0, 0, false);
                              } else if (this.linkTarget != null) {
                                 if (width > 0 && height > 0) {
                                    this.setImageSize(width, height);
                                 }

                                 this.renderer.addImage(StringUtils.toBytes(src), StringUtils.toBytes(altText), null);
                              } else {
                                 this.renderer.setTitle("img");
                                 if (width > 0 && height > 0) {
                                    this.setImageSize(width, height);
                                 }

                                 this.renderer.addImage(StringUtils.toBytes(src), StringUtils.toBytes(altText), null);
                                 this.renderer.closeLastText();
                              }

                              if (AppConfig.getInstance().getCacheMode() != 0 && src != null && src.length() != 0) {
                                 this.loadResource(src, 1);
                              }

                              this.refreshScreen();
                           }
                        }
                     }
                  } else if ("input".equals(name)) {
                     // Defaults are a size of 20 and no length limit; a maxlength attribute, even
                     // one that parses to its default 8192, becomes the limit, and -1 is passed
                     // otherwise.
                     if (this.cardState != -1) {
                        int count = this.parser.getAttributeCount();
                        if (count > 0) {
                           String inputName = "";
                           String value = "";
                           boolean hasValue = false;
                           String inputType = "";
                           boolean disabled = false;
                           int size = 20;
                           int maxLength = 8192;
                           boolean hasMaxLength = false;
                           int format = 0;

                           for(int index = 0; index < count; ++index) {
                              String attr = this.parser.getAttributeName(index);
                              if ("name".equals(attr)) {
                                 inputName = this.parser.getAttributeValue(index);
                              } else if ("value".equals(attr)) {
                                 value = this.parser.getAttributeValue(index);
                                 hasValue = true;
                              } else if ("type".equals(attr)) {
                                 inputType = this.parser.getAttributeValue(index);
                              } else if ("disabled".equals(attr)) {
                                 // Only the exact value "true" disables the field.
                                 if (this.parser.getAttributeValue(index).equals("true")) {
                                    disabled = true;
                                 }
                              } else if ("size".equals(attr)) {
                                 size = StringUtils.parseInt(this.parser.getAttributeValue(index));
                              } else if ("maxlength".equals(attr)) {
                                 maxLength = StringUtils.parseInt(this.parser.getAttributeValue(index));
                                 hasMaxLength = true;
                              } else if ("format".equals(attr)) {
                                 String formatValue = this.parser.getAttributeValue(index);
                                 // an 'N' in the format mask marks a numeric field
                                 if (StringUtils.isNotEmpty(formatValue) && formatValue.indexOf(78) != -1) {
                                    format |= 2;
                                 }
                              }
                           }

                           // An empty or missing value falls back to the global variable store
                           // entry for the input's name, or "" if there is none.
                           if (hasValue) {
                              value = this.formatText(value);
                           }

                           if (StringUtils.isEmpty(value)) {
                              value = StringUtils.nullToEmpty((String)WebPage.variableStore.get(inputName));
                           }

                           // A password type sets mode 3 and replaces any format bits.
                           int mode = "password".equals(inputType) ? 3 : format;
                           int limit = hasMaxLength ? maxLength : -1;
                           this.renderer.addInput(this.handle, inputName, value, this.displayFlags, this.fontStyle, 1, limit, size, 1, mode, disabled);
                           this.putVariable(inputName, value);
                           this.refreshScreen();
                        }
                     }
                  } else if ("prev".equals(name)) {
                     // The back target is the grandparent loader's URL unless it is missing, empty
                     // or starts with "ext:", in which case "ext:back" is used. It is attached
                     // only inside an onevent, anchor or do, where a row is open.
                     if (this.cardState != -1 || this.templateMarker != null) {
                        String target = null;
                        if (this.parentLoader != null && this.parentLoader.parentLoader != null && this.parentLoader.parentLoader.url != null
                              && !this.parentLoader.parentLoader.url.startsWith("ext:")) {
                           target = this.parentLoader.parentLoader.url;
                        }

                        if (!StringUtils.isNotEmpty(target)) {
                           target = "ext:back";
                        }

                        if (this.pendingEvent != null || this.inAnchor || this.inDo) {
                           this.renderer.setNodeBytes(StringUtils.toBytes(target), 0, null, this.handle);
                        }
                     }
                  } else if ("refresh".equals(name)) {
                     // Flags the enclosing onevent so that setvar tags inside it write to the
                     // variable store at once instead of becoming hidden fields.
                     if ((this.cardState != -1 || this.templateMarker != null) && this.pendingEvent != null) {
                        this.pendingEvent.count = 1;
                     }
                  } else if ("timer".equals(name)) {
                     if (this.cardState != -1) {
                        String value = this.parser.getAttributeValue("value");
                        if (value != null && value.length() != 0) {
                           try {
                              // The attribute is divided by 10 with integer division; for example
                              // "55" gives 5.
                              this.timerDelay = Long.parseLong(value) / 10L;
                           } catch (NumberFormatException e) {
                              // a malformed timer value leaves the delay unset
                           }
                        }
                     }
                  } else if ("select".equals(name)) {
                     // The select name is the variable key, falling back to iname. An unnamed
                     // select numbers its options. Earlier options are discarded, the key gets an
                     // empty card variable, and iname maps to the expanded ivalue.
                     if (this.cardState != -1) {
                        int count = this.parser.getAttributeCount();
                        this.inSelect = true;
                        boolean multiple = false;
                        String ivalue = "";
                        String iname = "";
                        String value = "";
                        String selectAttrName = "";

                        for(int index = 0; index < count; ++index) {
                           String attr = this.parser.getAttributeName(index);
                           if ("name".equals(attr)) {
                              selectAttrName = this.parser.getAttributeValue(index);
                           } else if ("value".equals(attr)) {
                              value = this.parser.getAttributeValue(index);
                           } else if ("iname".equals(attr)) {
                              iname = this.parser.getAttributeValue(index);
                           } else if ("ivalue".equals(attr)) {
                              ivalue = this.parser.getAttributeValue(index);
                           } else if ("multiple".equals(attr)) {
                              String multipleValue = this.parser.getAttributeValue(index);
                              if (multipleValue != null && "true".equals(multipleValue.toLowerCase())) {
                                 multiple = true;
                              }
                           }
                        }

                        String expandedValue = this.formatText(value);
                        String expandedIValue = this.formatText(ivalue);
                        String key = "";
                        if (StringUtils.isNotEmpty(selectAttrName)) {
                           key = selectAttrName;
                        } else if (StringUtils.isNotEmpty(iname)) {
                           key = iname;
                        }

                        if (StringUtils.isEmpty(selectAttrName)) {
                           this.selectNeedsValue = true;
                        } else {
                           this.selectNeedsValue = false;
                        }

                        this.selectName = key;
                        this.selectValue = expandedValue;
                        this.selectIName = iname;
                        this.selectIValue = expandedIValue;
                        this.selectMultiple = multiple;
                        if (this.options != null) {
                           this.options.removeAllElements();
                           this.options = null;
                        }

                        this.options = new Vector();
                        this.putVariable(key, "");
                        if (iname != null && iname.length() > 0) {
                           String indexValue = expandedIValue != null && expandedIValue.length() != 0 ? expandedIValue : "";
                           if (this.cardState != -1) {
                              if (this.ivalueMap == null) {
                                 this.ivalueMap = new Hashtable();
                              }

                              this.ivalueMap.put(iname, indexValue);
                           }
                        }

                        this.renderer.setStyle(29, this.fontStyle);
                        // The field width is the text size for the current display flags plus the
                        // fixed input padding; multiple is the only packed flag that can be true
                        // here.
                        int width = TextWidthCache.getSize(this.displayFlags) + WebPage.INPUT_PADDING;
                        this.renderer.addSelectField(this.handle, StringUtils.toBytes(this.selectName), StringUtils.toBytes((String)null), 0, width, WebPage.packFlags(false, false, false, this.selectMultiple, false, false, false));
                     }
                  } else if ("option".equals(name)) {
                     this.handleOption();
                  } else if ("big".equals(name)) {
                     ;
                  } else if ("small".equals(name)) {
                     ;
                  } else if ("b".equals(name)) {
                     this.fontStyle = 1;
                  } else if ("strong".equals(name)) {
                     this.fontStyle = 1;
                  } else if ("i".equals(name)) {
                     this.fontStyle = 2;
                  } else if ("italic".equals(name)) {
                     this.fontStyle = 2;
                  } else if ("u".equals(name)) {
                     ;
                  } else if ("do".equals(name)) {
                     this.handleDo();
                  } else if ("template".equals(name)) {
                     this.templateMarker = new Object();
                  } else if ("ucf".equals(name)) {
                     ;
                  } else if ("card".equals(name)) {
                     this.handleCard();
                  } else if ("p".equals(name)) {
                     this.handleParagraph();
                  } else if ("hr".equals(name)) {
                     ;
                  } else if ("em".equals(name)) {
                     this.fontStyle = 2;
                  }
               }

               // An empty element has no children to parse, so only the current token is consumed;
               // otherwise this loop recurses for the element's content, which returns at its end
               // tag.
               if (this.parser.isEmptyElement()) {
                  this.parser.next();
               } else {
                  this.parser.next();
                  this.parseLoop();
               }

               // The end of the active card ends the whole parse, so only one card per deck is
               // rendered. An inactive card end tag goes through endTag, where it does nothing.
               if ("card".equals(name)) {
                  if (this.cardState != -1) {
                     this.cardState = -1;
                     this.finished = true;
                  } else {
                     this.endTag(name);
                  }
               } else {
                  this.endTag(name);
               }

               // Skips past the element's end tag, after switching the tokenizer to mode 3, unless
               // parsing has ended.
               if (!this.finished) {
                  this.parser.setMode(3);
                  this.parser.next();
               }
               break;
            }
            // An end tag belongs to the enclosing element: text is flushed and control returns to
            // the caller, which runs endTag for it.
            case 3:
               if (buffer != null && buffer.length() > 0) {
                  this.writeText(buffer.toString());
                  buffer.setLength(0);
               }

               done = true;
               break;
            default:
               String text = this.parser.getText();
               if (text != null && text.length() > 0) {
                  // Type 4 text is always buffered, and type 6 only when the tokenizer reports a
                  // name; type 9 ad markers go to parseUcad.
                  if (type == 4 || type == 6 && this.parser.getName() != null) {
                     if (buffer == null) {
                        buffer = new StringBuffer();
                     }

                     buffer.append(text);
                  } else if (type == 9) {
                     this.parseUcad(text);
                  }
               }

               this.parser.next();
            }
         } catch (OutOfMemoryError e) {
            if (this.host != null) {
               this.host.ensureMemory(1048576);
            }
         }
      } while(!done && !this.finished);

   }

   /**
    * Handles an ad marker of at least 7 characters, but only when a CSI prefix is configured and
    * the marker count is under Constants.csiMaxAd; the count grows only when the prefix matches
    * and a CSI prefix is set. Pending text is flushed first so the ad follows it.
    */
   private void parseUcad(String text) {
      String ad = null;
      boolean valid = true;
      if (text.startsWith("UCAD[") && StringUtils.isNotEmpty(Constants.csiPrefix) && this.ucadCount++ < Constants.csiMaxAd && text.length() >= 7) {
         if (this.textBuffer != null && this.textBuffer.length() > 0) {
            this.writeText(this.textBuffer.toString());
            this.textBuffer.setLength(0);
         }

         // Drops the 5-character prefix and the final character, then reads ";"-separated
         // key=value pairs. For the body "v=1;ad=x", the version is "1", the ad is "x" and the
         // payload is "1;x". A part without "=" throws and makes the marker invalid.
         String body = text.substring(5, text.length() - 1).trim();
         String version = null;

         try {
            String[] parts = StringUtils.split(body, ";");

            for(int index = 0; index < parts.length; ++index) {
               int separator = parts[index].indexOf(61);
               if ("v".equals(parts[index].substring(0, separator).toLowerCase())) {
                  version = parts[index].substring(separator + 1, parts[index].length());
               }

               if ("ad".equals(parts[index].substring(0, separator).toLowerCase())) {
                  ad = parts[index].substring(separator + 1, parts[index].length());
               }
            }

            // Only version "1" is accepted; otherwise nothing is rendered or loaded.
            valid = "1".equals(version);
         } catch (Exception e) {
            valid = false;
         }

         if (valid) {
            // The payload is written as text under the ad scheme and fetched as a kind 3 resource
            // when a parent loader exists; rendering failures are ignored.
            String payload = version + ";" + ad;

            try {
               if (this.fontStyle != -1) {
                  this.renderer.setStyle(29, this.fontStyle);
               }

               this.renderer.setStyle(1, this.displayFlags);
               this.renderer.writeText("ucad://" + payload);
               if (this.parentLoader != null) {
                  this.loadResource(payload, 3);
               }
            } catch (Exception e) {
               ;
            }
         }
      }

   }

   /**
    * Expands variable references in text through PageController.expandVariables mode 1; the
    * card-level methods all expand text this way.
    */
   private String formatText(String text) {
      return PageController.expandVariables(text, 1, 0);
   }

   /**
    * Reads card attributes. Each of ontimer, onenterforward and onenterbackward opens a row for
    * its resolved URL: the timer row passes 0 as the third addRow argument and the enter rows pass
    * -1. Rows are added even when the card is not selected, but addEvent keeps the events only for
    * an active card, always in timer, forward, backward order.
    */
   private void handleCard() {
      CookieRecord[] cardEvents = new CookieRecord[3];
      String title = null;
      String id = null;

      for(int index = 0; index < this.parser.getAttributeCount(); ++index) {
         String attr = this.parser.getAttributeName(index);
         if ("ontimer".equals(attr)) {
            cardEvents[0] = new CookieRecord("ontimer");
            String url = LinkUtil.resolve(this.baseUrl, this.parser.getAttributeValue(index));
            int link = this.renderer.addRow(StringUtils.toBytes(url), 0, 0, StringUtils.toBytes(this.parser.encoding));
            cardEvents[0].index = link;
         } else if ("onenterforward".equals(attr)) {
            cardEvents[1] = new CookieRecord("onenterforward");
            String url = LinkUtil.resolve(this.baseUrl, this.parser.getAttributeValue(index));
            int link = this.renderer.addRow(StringUtils.toBytes(url), 0, -1, StringUtils.toBytes(this.parser.encoding));
            cardEvents[1].index = link;
         } else if ("onenterbackward".equals(attr)) {
            cardEvents[2] = new CookieRecord("onenterbackward");
            String url = LinkUtil.resolve(this.baseUrl, this.parser.getAttributeValue(index));
            int link = this.renderer.addRow(StringUtils.toBytes(url), 0, -1, StringUtils.toBytes(this.parser.encoding));
            cardEvents[2].index = link;
         } else if ("id".equals(attr)) {
            id = this.parser.getAttributeValue(index);
         } else if ("title".equals(attr)) {
            title = this.parser.getAttributeValue(index);
         }
      }

      // With no requested id, every card matches, but the first card's end tag ends parsing, so
      // only that card is rendered.
      if (this.cardId == null || this.cardId.equals(id)) {
         this.cardState = 1;
      }

      this.renderer.setText(title);
      // The title goes to the page view only when it exists and renderer flag bit 0 is clear.
      if (this.screen != null && this.screen.pageView != null && title != null && !this.renderer.hasFlagBit(0)) {
         this.screen.pageView.onTitle(title);
      }

      for(int index = 0; index < 3; ++index) {
         CookieRecord event = cardEvents[index];
         if (event != null) {
            this.addEvent(event);
         }

         cardEvents[index] = null;
      }

   }

   /**
    * Collects an option's onpick URL, resolved against baseUrl and defaulting to "", and its
    * expanded value. Only inside a select is the option marked open, so the end tag can complete
    * it.
    */
   private void handleOption() {
      if (this.cardState != -1) {
         int count = this.parser.getAttributeCount();
         String value = null;
         String onPick = "";

         for(int index = 0; index < count; ++index) {
            String attr = this.parser.getAttributeName(index);
            if ("onpick".equals(attr)) {
               onPick = LinkUtil.resolve(this.baseUrl, this.parser.getAttributeValue(index));
            } else if ("value".equals(attr)) {
               value = this.parser.getAttributeValue(index);
            }
         }

         String expanded = this.formatText(value);
         if (this.inSelect) {
            this.inOption = true;
            this.optionValue = expanded;
            this.optionOnPick = onPick;
         }

      }
   }

   /**
    * Writes buffered anchor text as a named tag on the anchor's row and clears it, so a later call
    * (at br or the anchor end tag) does not write it twice.
    */
   private void flushAnchor() {
      if (this.inAnchor && StringUtils.isNotEmpty(this.anchorText)) {
         StringUtils.toBytes("wml:anchor");
         this.renderer.addNamedTag(this.handle, "wml:anchor", this.anchorText, this.displayFlags);
         this.anchorText = null;
      }

   }

   /**
    * A do with at least one attribute opens a row ("ext:refresh" for type refresh, "ext:"
    * otherwise) and keeps its label, falling back to the type, for the end tag. Without attributes
    * nothing is opened and the end tag writes nothing.
    */
   private void handleDo() {
      if (this.cardState != -1 || this.templateMarker != null) {
         int count = this.parser.getAttributeCount();
         if (count > 0) {
            String type = "";
            String label = null;

            for(int index = 0; index < count; ++index) {
               String attr = this.parser.getAttributeName(index);
               if ("type".equals(attr)) {
                  type = this.parser.getAttributeValue(index);
               } else if ("label".equals(attr)) {
                  label = this.parser.getAttributeValue(index);
               }
            }

            String shownLabel = label == null ? type : label;
            this.inDo = true;
            this.doLabel = shownLabel;
            String target = "refresh".equals(type) ? "ext:refresh" : "ext:";
            this.handle = this.renderer.addRow(StringUtils.toBytes(target), 0, 0, null);
         }
      }

   }

   /**
    * Updates the page view only when no parent loader is present or it is not busy, and only if a
    * view exists.
    */
   private void refreshScreen() {
      if ((this.parentLoader == null || !this.parentLoader.isBusy()) && this.screen.pageView != null) {
         this.screen.pageView.isBusy(); // repaint
      }

   }

   /**
    * Only "center" and "right" change the alignment; any other align value keeps the current one.
    * The style is set before the block node opens so the block uses it.
    */
   private void handleParagraph() {
      int count = this.parser.getAttributeCount();

      for(int index = 0; index < count; ++index) {
         String attr = this.parser.getAttributeName(index);
         String value = this.parser.getAttributeValue(index);
         if ("align".equals(attr)) {
            if ("center".equals(value)) {
               this.align = 4;
            } else if ("right".equals(value)) {
               this.align = 2;
            }
         }
      }

      if (this.align != -1) {
         this.renderer.setStyle(8, this.align);
      }

      this.renderer.openBlockNode();
   }

   /**
    * Setting finished makes every parseLoop level exit at its next check; the sub-loader is
    * cancelled first so pending resource fetches stop too.
    */
   public final void cancel() {
      if (this.subLoader != null) {
         this.subLoader.cancel();
      }

      this.finished = true;
   }

   /**
    * Entry point for parsing a deck stream; url is the base for relative links and cardId picks
    * the card to render, null meaning the first.
    */
   public final void loadDeck(InputStream stream, String url, String cardId) {
      this.baseUrl = url;
      this.cardId = cardId;

      try {
         // Resets the renderer for a new page. scaleLimit is the page width over 240 with a floor
         // of 1; for example, 480 gives 2.0 and 200 gives 1.0.
         if (this.parentLoader != null) {
            this.parentLoader.showLoading();
            this.renderer.touchLow = 30;
            this.renderer.touchHigh = 100;
            this.renderer.setMode(2, 2);
            this.renderer.scaleLimit = Math.max(BrowserController.pageWidth / 240.0F, 1.0F);
            this.renderer.restartPage();
         }

         // The tokenizer reads with the parent loader's encoding, so the first call needs a parent
         // loader; a later call on the same instance continues with the existing tokenizer.
         if (this.parser == null) {
            this.parser = new HtmlTokenizer();
            this.parser.setInput(stream, this.parentLoader.encoding);
            this.parser.setMode(0);
            this.parser.next();
         }

         this.parseLoop();
      } catch (RuntimeException e) {
         throw e;
      } catch (Throwable e) {
         // encoding failures reach the caller, any other failure ends parsing quietly
         if (e instanceof UnsupportedEncodingException) {
            throw WmlDocumentParser.<RuntimeException>throwUnchecked(e);
         }
      }
   }

   /**
    * Closes the tokenizer and drops references to collaborators and collected state. parseLoop
    * uses textBuffer directly, so the instance cannot parse again after this.
    */
   public final void release() {
      if (this.parser != null) {
         this.parser.close();
      }

      this.textBuffer = null;
      if (this.variables != null) {
         this.variables.clear();
      }

      this.variables = null;
      if (this.ivalueMap != null) {
         this.ivalueMap.clear();
      }

      this.ivalueMap = null;
      this.events = null;
      this.pendingEvent = null;
      this.screen = null;
      this.host = null;
      this.templateMarker = null;
      this.selectValue = null;
      this.selectName = null;
      this.selectIValue = null;
      this.selectIName = null;
      this.optionValue = null;
      this.optionText = null;
      this.optionOnPick = null;
      this.parentLoader = null;
      this.cardId = null;
      this.doLabel = null;
      this.baseUrl = null;
      this.anchorText = null;
      this.linkTarget = null;
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
      // T is inferred as RuntimeException at the call site, so the cast is unchecked and the
      // original exception propagates unchanged; the declared return type only lets callers write
      // throw.
      throw (T)thrown;
   }
}
