package com.solverex.seller.common.download;

/**
 * 下载监听器
 * 
 */
public interface IDownloadListener {
	/**
	 * 文件下载完成
	 * 
	 * @param targetFileUrl
	 *            下载的目标文件地址
	 * @param targetFileName
	 *            下载的目标文件名
	 */
	void onDownloadFinish(String targetFileUrl, String targetFileName);

	/**
	 * 文件下载失败
	 * 
	 * @param targetFileUrl
	 *            下载的目标文件地址
	 * @param targetFileName
	 *            下载的目标文件名
	 */
	void onDownloadFail(String targetFileUrl, String targetFileName);

	/**
	 * 文件下载长度
	 * 
	 * @param completeSize
	 *            当前已下载长度
	 * @param targetFileName
	 *            目标文件名
	 * @param targetFileUrl
	 *            目标文件地址
	 * @param totalSize
	 *            目标文件总长度
	 */
	void onDownloadSize(String targetFileName, String targetFileUrl,
			long completeSize, long totalSize);

	/**
	 * 文件下载暂停
	 * 
	 * @param targetFileUrl
	 *            下载的目标文件地址
	 */
	void onDownloadPause(String targetFileUrl);
}
