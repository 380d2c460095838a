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
	 * @param isWord 単語のみかどうか
	 * @param isRegex 正規表現かどうか
	 * @param isWrap 最初に戻すのか最後に進めるのかどうか
	 * @param direction 検索の上と下
	 */
	public void find(final String findStr, final String replaceStr, final boolean isMatchcase, final boolean isWord, final boolean isRegex, final boolean isWrap,
		final int direction);

	/**
	 * Find/Replace のイベント(全部対象).
	 * 
	 * @param findStr 検索文字列
	 * @param replaceStr 置換文字列
	 * @param isMatchcase 厳密に判定するかどうか
	 * @param isWord 単語のみかどうか
	 * @param isRegex 正規表現かどうか
	 * @param isWrap 最初に戻すのか最後に進めるのかどうか
	 */
	public void all(final String findStr, final String replaceStr, final boolean isMatchcase, final boolean isWord, final boolean isRegex, final boolean isWrap);
}
