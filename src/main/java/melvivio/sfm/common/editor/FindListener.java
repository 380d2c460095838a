package melvivio.sfm.common.editor;

/**
 * FView操作の検索・置換実行用のインターフェース.
 */
public interface FindListener
{
	/**
	 * Find/Replace のイベント(1つだけ対象).
	 * 
	 * @param findStr 検索文字列
	 * @param replaceStr 置換文字列
	 * @param isMatchcase 厳密に判定するかどうか
	 * @param isFromStart whether the search starts at the top of the file
	 * @param isWrap whether the search goes round from the end to the top
	 * @param isRegex whether findStr is a regular expression
	 * @param count finds done since isFromStart was checked; 0 starts at the top
	 */
	public void find(final String findStr, final String replaceStr, final boolean isMatchcase, final boolean isFromStart, final boolean isWrap, final boolean isRegex,
		final int count);

	/**
	 * Find/Replace のイベント(全部対象).
	 * 
	 * @param findStr 検索文字列
	 * @param replaceStr 置換文字列
	 * @param isMatchcase 厳密に判定するかどうか
	 * @param isFromStart whether the search starts at the top of the file
	 * @param isWrap whether the search goes round from the end to the top
	 * @param isRegex whether findStr is a regular expression
	 */
	public void all(final String findStr, final String replaceStr, final boolean isMatchcase, final boolean isFromStart, final boolean isWrap, final boolean isRegex);
}
