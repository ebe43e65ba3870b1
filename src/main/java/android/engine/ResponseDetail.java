/*
 * Plain holder of package-private string fields with no methods or defaults, so any code in this
 * package sets and reads them directly.
 */
package android.engine;

class ResponseDetail {

	String _startday,_buy,_more,_removeUrl,_versionTimeChk,_fullUID,_bannerUID,_review,
	_broadDetail,_waitTimer,_buyUrl,_moreUrl,_buyTxt,_moreTxt,_notificationStatus,
	_removeTxt,_reviewTxt,_reviewUrl,_fulladsEnabled,_fulladsEnabledEntry,_fulladsEnabledExit,
	_bannerFetchtime,_versionNo,_versionUrl,_versionTxt,_errorReport;
}
