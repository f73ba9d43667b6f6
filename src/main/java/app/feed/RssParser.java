/*
 * Reads an HTTP-style stream into text and pulls out the first playable RSS item. onStreamAttached
 * reads at most about 20000 characters and passes them to parseItems. parseItems parses the text
 * with Jsoup and walks the item elements in document order. It skips items that have no enclosure
 * or whose trimmed URL fails Utils.validateUrl, and hands the handler one parameter set (uri,
 * track, title) for the first item that passes. The static trackCount is shared by every caller.
 */
package app.feed;

import platform.helpers.PlatformHelpers;

import org.jsoup.Jsoup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.CharBuffer;
import java.util.Collections;

import org.jsoup.nodes.Element;

import org.jsoup.select.Elements;

import mime.MimeType;

import app.collections.StringMultimap;
import app.ui.media.MultiTypeHandler;

public final class RssParser extends PlatformHelpers
{
	public static int trackCount;

	static
	{
		Collections.singleton(MimeType.of("video/x-ms-asf"));
	}

	/**
	 * Adds at most one entry per call: the first item that has an enclosure and whose trimmed URL
	 * passes the check. trackCount is static; it is reset at the start of each call.
	 */
	public static void parseItems(MultiTypeHandler handler, String content)
	{
		trackCount = 0;
		for (Element item : (Iterable<Element>) Jsoup.parse(content).getElementsByTag("item"))
		{
			Elements enclosures = item.getElementsByTag("enclosure");
			Element enclosure = enclosures.isEmpty() ? null : (Element) enclosures.get(0);

			Elements titles = item.getElementsByTag("title");
			Element title = titles.isEmpty() ? null : (Element) titles.get(0);

			// Items without an enclosure carry no stream
			if (enclosure == null)
			{
				continue;
			}

			// Jsoup returns an empty string, not null, for a missing attribute, so an absent url
			// attribute falls through to the enclosure's text. This covers feeds that put the URL
			// in the element body.
			String url = enclosure.attr("url");
			if (url == null || url.isEmpty())
			{
				url = enclosure.text();
			}
			// A missing title gives an empty title rather than skipping the item.
			String trackTitle = title == null ? "" : title.text();

			StringMultimap params = new StringMultimap();

			// The URL is validated and stored in its trimmed form, so surrounding whitespace from
			// the enclosure text never reaches the handler.
			if (!com.garlano.player.utils.Utils.validateUrl(url.trim()))
			{
				continue;
			}

			params.put("uri", url.trim());
			// This is a pre-increment after the reset to 0, and the loop breaks after one entry,
			// so the only track number ever stored is "1".
			params.put("track", String.valueOf(++trackCount));
			params.put("title", trackTitle);

			handler.addEntry(params);

			break;
		}
	}

	@Override
	public final void onStreamAttached(InputStream inputStream, MultiTypeHandler handler)
	{
		BufferedReader bufferedReader = null;

		try
		{
			// The reader's buffer and the CharBuffer are both 20000 characters, the same limit
			// used to stop reading.
			bufferedReader = new BufferedReader(new InputStreamReader(inputStream), 20000);
			CharBuffer buffer = CharBuffer.allocate(20000);

			StringBuilder builder = new StringBuilder();

			// Reading stops at end of stream, or once the builder holds 20000 or more characters.
			while (bufferedReader.read(buffer) > 0 && builder.length() < 20000)
			{
				// flip exposes only the characters just read; clear then makes the whole buffer
				// writable for the next read.
				builder.append(buffer.flip());
				buffer.clear();
			}

			parseItems(handler, builder.toString());
		}
		catch (IOException e)
		{
			// On a read failure parseItems is never called, so the handler gets no entry.
			e.printStackTrace();

		}
		finally
		{
			// Both the raw stream and its reader are closed, with any close errors ignored,
			// whether parsing succeeded or not.
			com.google.common.io.Closeables.closeQuietly(inputStream);
			com.google.common.io.Closeables.closeQuietly(bufferedReader);
		}
	}

}
