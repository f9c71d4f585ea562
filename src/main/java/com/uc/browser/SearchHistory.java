/*
 * Keeps up to ten search entries in a lazily created singleton, loaded from a binary file under
 * the app data directory. addRecord builds an entry and appends it; save rewrites the file from
 * the list, and clear returns the serialized entries in a parameter vector, then empties the list
 * and deletes the file. The file holds a version string, a one-byte count, then per entry eight
 * ints and three UTF strings, read in the order save writes them.
 */
package com.uc.browser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import unnamed.FileUtils;
import unnamed.StringUtils;

// 搜索历史记录对象
public class SearchHistory
{
	// 历史记录 上限
	private static final int SEARCH_RECORD_MAX = 10;
	// 历史记录
	private List records = null;

	// 持有一个唯一的历史记录对象
	private static SearchHistory instance = null;

	// 使用单例模式获取当前实例
	public static SearchHistory getInstance()
	{
		// The outer test skips the lock once the instance exists; the inner test stops two threads
		// from both constructing and both reading the file.
		if (instance == null)
			synchronized (SearchHistory.class)
			{
				if (instance == null)
					instance = new SearchHistory();
			}
		return instance;
	}

	private SearchHistory()
	{
		// records stays null when there is no file or the read fails before the list is made;
		// addEntry creates the list on demand.
		this.records = loadRecords();
	}

	public static void addRecord(final int cid, final int eid, final int pid, final String visitId, String keyword, final String keywrodTitle)
	{
		// Keywords longer than 50 characters are cut to their first 50.
		if (StringUtils.isNotEmpty(keyword) && keyword.length() > 50)
			keyword = keyword.substring(0, 50);

		int sid = 0;

		// 取标题中 'S' 与 ':' 之间的数字作为 sid
		if (StringUtils.isNotEmpty(keywrodTitle) && keywrodTitle.contains("S"))
		{
			// Takes the text after the first 'S'; for title 'S12:abc', tmp is '12:abc' and sid
			// becomes 12, while a non-number before ':' leaves sid at 0.
			String tmp = keywrodTitle.substring(keywrodTitle.indexOf('S') + 1);

			if (StringUtils.isNotEmpty(tmp) && tmp.contains(":"))
				try
				{
					sid = Integer.parseInt(tmp.substring(0, tmp.indexOf(':')));
				}
				catch (final Exception e)
				{
				}
		}

		final SearchEntry entry = new SearchEntry();	
		// The title argument is only used to find sid; the entry's own title keeps its empty
		// default.
		entry.setCid(cid).setEid(eid).setPid(pid).setVisitId(visitId).setKeyword(keyword).setSid(sid);
		SearchHistory.getInstance().addEntry(entry);
	}

	/**
	 * 新增加一条搜索历史记录，但当历史记录条数超过SEARCH_RECORD_MAX时，不再增加历史记录条数。
	 * 
	 * @param entry
	 */
	private synchronized void addEntry(SearchEntry entry)
	{
		if (null == records)
			records = new ArrayList();

		// Once ten entries are held, new entries are dropped rather than replacing old ones, so
		// the first ten added are kept.
		if (records.size() < SEARCH_RECORD_MAX)
			records.add(entry);
	}

	// 获取序列化后的历史记录字符串
	private String serialize()
	{
		if (null == records || records.size() <= 0)
			return null;

		StringBuffer str = new StringBuffer();
		final Iterator iter = records.iterator();

		while (iter.hasNext())
			str.append(((SearchEntry) iter.next()).toString() + ";");

		return str.toString();
	}

	/**
	 * 读取文件，复原历史记录。
	 */
	private static List loadRecords()
	{
		File SPfile = new File(com.google.android.gcm.AppUtils.dataDir() + "/files/uc/SearchKeyRecord");
		if (!SPfile.exists())
			return null;

		InputStream is = null;
		DataInputStream dis = null;
		List records = null;
		try
		{
			is = new FileInputStream(SPfile);
			dis = new DataInputStream(is);

			// Skips the version string without checking it.
			dis.readUTF();
			// 记录条数
			int size = dis.readByte();
			records = new ArrayList(size);

			// Any read error keeps the entries finished so far in the returned list.
			for (int index = 0; index < size; index++)
			{
				SearchEntry entry = new SearchEntry();
				entry.setEid(dis.readInt());
				entry.setSid(dis.readInt());
				entry.setCid(dis.readInt());
				entry.setSubId(dis.readInt());
				entry.setDid(dis.readInt());
				entry.setFid(dis.readInt());
				entry.setType(dis.readInt());
				entry.setPid(dis.readInt());
				entry.setKeyword(dis.readUTF());
				entry.setTitle(dis.readUTF());
				entry.setVisitId(dis.readUTF());

				records.add(entry);
			}
		}
		catch (final Exception e)
		{
		}
		finally
		{
			StringUtils.closeQuietly(dis);
			StringUtils.closeQuietly(is);
		}

		return records;
	}

	// 导出历史记录作为参数后清空历史记录
	public final synchronized Vector clear()
	{
		final Vector param = new Vector();
		// Serializes before clearing, so the vector carries the entries being removed; with no
		// entries its last element is null.
		param.add(new Object[] { "", Integer.valueOf(1), "kwcalc", this.serialize() });

		if (null != this.records)
			this.records.clear();

		// 清除删除搜索记录的文件。
		FileUtils.makeDirectories(com.google.android.gcm.AppUtils.dataDir() + "/files/uc/");
		File file = new File(com.google.android.gcm.AppUtils.dataDir() + "/files/uc/SearchKeyRecord");
		if (file.exists())
			file.delete();
		return param;
	}

	// 保存历史记录
	public final void save()
	{
		OutputStream os = null;
		DataOutputStream dos = null;

		FileUtils.makeDirectories(com.google.android.gcm.AppUtils.dataDir() + "/files/uc/");
		File SPfile = new File(com.google.android.gcm.AppUtils.dataDir() + "/files/uc/SearchKeyRecord");
		// The old file is deleted first, so saving an empty list leaves no file and the next load
		// returns null.
		if (SPfile.exists())
			SPfile.delete();

		if (null == records || records.size() == 0)
			return;

		try
		{
			os = new FileOutputStream(SPfile);
			dos = new DataOutputStream(os);
			dos.writeUTF("2014.08.13.16");
			// 写入记录条数与各条记录
			dos.writeByte(records.size());

			for (final Iterator iter = records.iterator(); iter.hasNext();)
			{
				SearchEntry entry = (SearchEntry) iter.next();
				dos.writeInt(entry.getEid());
				dos.writeInt(entry.getSid());
				dos.writeInt(entry.getCid());
				dos.writeInt(entry.getSubId());
				dos.writeInt(entry.getDid());
				dos.writeInt(entry.getFid());
				dos.writeInt(entry.getType());
				dos.writeInt(entry.getPid());
				dos.writeUTF(entry.getKeyword());
				dos.writeUTF(entry.getTitle());
				dos.writeUTF(entry.getVisitId());
			}
		}
		catch (final Exception e)
		{
		}
		finally
		{
			StringUtils.closeQuietly(dos);
			StringUtils.closeQuietly(os);
		}
	}
}
