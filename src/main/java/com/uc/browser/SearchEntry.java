/*
 * One search history entry of numeric ids, keyword, title, type and visit id, filled through
 * setters that return the same entry so calls chain. toString renders it as pipe-separated
 * key=value pairs, which SearchHistory.serialize joins with ';'.
 */
package com.uc.browser;

import java.net.URLEncoder;

// 搜索历史记录
public final class SearchEntry
{
	// engine id
	private int eid = 0;
	/**
	 * sid is parsed from the title by SearchHistory.addRecord, or read back from the history file.
	 */
	private int sid = 0;
	private int cid = 0;
	private int fid = 0;
	private int subId = 0;
	private String keyword = null;
	private int pid = 0;
	/**
	 * title starts empty rather than null, unlike keyword and visitId.
	 */
	private String title = "";
	private int type = 0;
	private int did = 0;
	private String visitId = null;

	public int getEid()
	{
		return this.eid;
	}

	public SearchEntry setEid(int eid)
	{
		this.eid = eid;
		return this;
	}

	public SearchEntry setKeyword(String keyword)
	{
		this.keyword = keyword;
		return this;
	}

	public int getSid()
	{
		return this.sid;
	}

	public SearchEntry setSid(int sid)
	{
		this.sid = sid;
		return this;
	}

	public SearchEntry setTitle(String title)
	{
		this.title = title;
		return this;
	}

	public int getCid()
	{
		return this.cid;
	}

	public SearchEntry setCid(int cid)
	{
		this.cid = cid;
		return this;
	}

	public SearchEntry setVisitId(String visitId)
	{
		this.visitId = visitId;
		return this;
	}

	public int getFid()
	{
		return this.fid;
	}

	public SearchEntry setFid(int fid)
	{
		this.fid = fid;
		return this;
	}

	public int getSubId()
	{
		return this.subId;
	}

	public SearchEntry setSubId(int subId)
	{
		this.subId = subId;
		return this;
	}

	public SearchEntry setPid(int pid)
	{
		this.pid = pid;
		return this;
	}

	public String getKeyword()
	{
		return keyword;
	}

	public int getPid()
	{
		return pid;
	}

	public SearchEntry setType(int type)
	{
		this.type = type;
		return this;
	}

	public String getTitle()
	{
		return this.title;
	}

	public SearchEntry setDid(int did)
	{
		this.did = did;
		return this;
	}

	public int getType()
	{
		return type;
	}

	public int getDid()
	{
		return did;
	}

	public String getVisitId()
	{
		return visitId;
	}

	@Override
	public final String toString()
	{
		final StringBuffer buf = new StringBuffer();
		// Keys appear in this order: kw, title, it, eid, sid, cid, fid, subid, pid, did, vid. Only
		// keyword and visit id are URL-encoded, so keyword 'a b' becomes kw=a+b, while title is
		// appended as it is.
		buf.append("kw=").append(URLEncoder.encode(this.keyword)).append('|').append("title=").append(this.title).append('|').append("it=")
				.append(this.type).append('|').append("eid=").append(this.eid).append('|').append("sid=").append(this.sid).append('|').append("cid=")
				.append(this.cid).append('|').append("fid=").append(this.fid).append('|').append("subid=").append(this.subId).append('|').append("pid=")
				.append(this.pid).append('|').append("did=").append(this.did).append('|').append("vid=")
				.append(URLEncoder.encode(this.visitId));

		return buf.toString();
	}
}
