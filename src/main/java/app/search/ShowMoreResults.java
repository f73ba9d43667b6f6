/*
 * SearchListEvent value that carries a content type. Equality and hash use only contentType, so
 * two events for the same type compare equal and can stand in for each other in sets or diffing.
 */
package app.search;

import text.StringBuilderUtils;

public final class ShowMoreResults implements SearchListEvent
{
	public final int contentType;

	public ShowMoreResults(int contentType)
	{
		this.contentType = contentType;
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (!(obj instanceof ShowMoreResults)) return false;

		ShowMoreResults showMoreResults = (ShowMoreResults) obj;

		// Only instances of ShowMoreResults can be equal; another SearchListEvent holding the same
		// number is not.
		return this.contentType == showMoreResults.contentType;
	}

	@Override
	public final int hashCode()
	{
		// Hashes the same field equals compares, so equal events always hash alike.
		return Integer.hashCode(this.contentType);
	}

	@Override
	public final String toString()
	{
		StringBuilder sb = new StringBuilder("ShowMoreResults(contentType=");
		return StringBuilderUtils.appendValue(")", this.contentType, sb);
	}
}
