/*
 * Holds the app's server addresses as static string constants, fixed once when the class is
 * initialised. API paths are appended to BuildConfig's base URL plus port. The web pages use
 * BuildConfig's web URL with no port. Callers read the constants directly; for example, LoginMgr
 * sends its token refresh to getInReturnToken. Nothing here sends requests or changes at runtime.
 */
package com.lanvinix.sys.manager;

import com.lanvinix.sys.BuildConfig;

public class UrlManager {

    /**
     * These are build-time values from the generated BuildConfig, copied into static finals, so
     * pointing the app at another server needs a rebuild rather than a runtime switch.
     */
    private static final String port = BuildConfig.PORT;
    private static final String BaseUrl = BuildConfig.BASE_URL;
    private static final String WebUrl = BuildConfig.WEB_URL;
    private static final String BaseUrlPort = BaseUrl + port;


    /**
     * 登录接口
     */
    public static final String getVerificationCode = BaseUrlPort + "/app/getVerificationCode";
    public static final String login = BaseUrlPort + "/app/login";
    /**
     * LoginMgr.refreshToken calls this with the stored Authorization header and treats the reply
     * as a fresh login response.
     */
    public static final String getInReturnToken = BaseUrlPort + "/app/getInReturnToken";
    public static final String msgLogin = BaseUrlPort + "/app/msgLogin";
    public static final String register = BaseUrlPort + "/app/registerUser";
    /**
     * getProductByBrandCode and getTerminalGetProductByBrand resolve to the same path, so either
     * name reaches the same endpoint.
     */
    public static final String getProductByBrandCode = BaseUrlPort + "/PCTerminal/getProductByBrand";
    public static final String realNameAuthentication = BaseUrlPort + "/app/realNameAuthentication";
    public static final String queryMyRealNameInfo = BaseUrlPort + "/app/queryMyRealNameInfo";
    public static final String getTerminalGetProductByBrand = BaseUrlPort + "/PCTerminal/getProductByBrand";
    public static final String userGroupInfo = BaseUrlPort + "/app/userGroupInfo";
    public static final String terminalQueryTerminal = BaseUrlPort + "/terminal/queryTerminal";
    public static final String terminalFindTermDetail = BaseUrlPort + "/terminal/findTermDetail";
    /**
     * terminalGetBrand, tenantGetBrand and getTenantBrand all point at /terminal/getBrand, while
     * getBrand further down uses /brandAndProduct/getBrand, so choose by path, not by name.
     */
    public static final String terminalGetBrand = BaseUrlPort + "/terminal/getBrand";
    public static final String terminalGetBuyProduct = BaseUrlPort + "/terminal/getBuyProduct";
    public static final String terminalSubmitBuyOrder = BaseUrlPort + "/terminal/submitBuyOrder";
    /**
     * Same address as getBrandAndProduct below.
     */
    public static final String terminalGetBrandAndProduct = BaseUrlPort + "/terminal/getBrandAndProduct";
    /**
     * The request path text is getCanTransterTerminals, which differs from the constant's name, so
     * search by the string when matching server routes.
     */
    public static final String terminalGetCanTransferTerminals = BaseUrlPort + "/terminal/getCanTransterTerminals";
    public static final String terminalFindPartner = BaseUrlPort + "/terminal/findPartner";
    public static final String terminalTransfer = BaseUrlPort + "/terminal/terminalTransfer";
    /**
     * tradeGetType and terminalInventoryTradeType share the getTradeType action but sit under
     * different controllers, /tradeQuery and /inventory.
     */
    public static final String tradeGetType = BaseUrlPort + "/tradeQuery/getTradeType";
    public static final String terminalInventoryTradeType = BaseUrlPort + "/inventory/getTradeType";
    public static final String queryTrade = BaseUrlPort + "/tradeQuery/queryTrade";
    public static final String terminalInventory = BaseUrlPort + "/inventory/queryPage";
    public static final String terminalInventoryDetail = BaseUrlPort + "/inventoryDetail/queryPage";
    public static final String terminalExtentTransfer = BaseUrlPort + "/terminal/extentTransfer";
    public static final String terminalGetTermStatus = BaseUrlPort + "/terminal/getTermStatus";
    /**
     * Uses the lower-case queryterminal under /terminalQuery, which is a different route from
     * /terminal/queryTerminal above.
     */
    public static final String terminalQuery = BaseUrlPort + "/terminalQuery/queryterminal";
    public static final String tenantQueryTenant = BaseUrlPort + "/tenant/queryTenant";
    public static final String tenantEditSelect = BaseUrlPort + "/tenant/tenantEditSelect";
    public static final String tenantGetBrand = BaseUrlPort + "/terminal/getBrand";
    public static final String tenantQueryTerminals = BaseUrlPort + "/tenant/queryTerminals";
    public static final String tenantSaveTenant = BaseUrlPort + "/tenant/saveTenant";
    public static final String terminalExtentBackUserTernimals = BaseUrlPort + "/terminal/extentBackUserTernimals";
    public static final String terminalMyTerminalsSumVO = BaseUrlPort + "/terminal/myTerminalsSumVO";
    public static final String terminalBackUserTernimals = BaseUrlPort + "/terminal/backUserTernimals";
    public static final String terminalCallbackCanBackGroup = BaseUrlPort + "/terminal/queryCanBackGroup";
    public static final String terminalCallbackGetPartnerTerminals = BaseUrlPort + "/terminal/getPartnerTerminals";
    public static final String tenantFindById = BaseUrlPort + "/tenant/findById";
    public static final String tenantQueryTenantListVO = BaseUrlPort + "/tenant/queryTenantListVO";
    public static final String tenantCommitTenant = BaseUrlPort + "/tenant/commitTenant";
    public static final String tenantGetProductSumCountVO = BaseUrlPort + "/tenant/getProductSumCountVO";
    /**
     * myProfile is served from /myResourceInfo/lodingMyResourceDTO, and the path text is used
     * exactly as it stands.
     */
    public static final String myProfile = BaseUrlPort + "/myResourceInfo/lodingMyResourceDTO";
    public static final String groupDetail = BaseUrlPort + "/group/groupDetail";
    public static final String getInviteUrl = BaseUrlPort + "/group/getInviteUrl";
    public static final String mySalesmanList = BaseUrlPort + "/group/mySalesmanList";
    public static final String myGroup = BaseUrlPort + "/group/myGroup";
    public static final String myGroupList = BaseUrlPort + "/group/myGroupList";
    public static final String shareNotifyPage = BaseUrlPort + "/shareNotify/appQueryPage";
    public static final String saveInComeSet = BaseUrlPort + "/incomeRatioSet/saveInComeSet";
    public static final String getIncomeSetTemplateList = BaseUrlPort + "/incomeRatioSet/getIncomeSetTemplateList";
    public static final String getGroupIncomeSet = BaseUrlPort + "/incomeRatioSet/getGroupIncomeSet";
    public static final String getGroupSetDTO = BaseUrlPort + "/group/getGroupSetDTO";
    public static final String inviteCompany = BaseUrlPort + "/group/inviteCompany";
    public static final String inviteSalesman = BaseUrlPort + "/group/inviteSalesman";
    public static final String lodingMyCompanyInfo = BaseUrlPort + "/companyInfo/lodingMyCompanyInfo";
    public static final String saveCompanyInfo = BaseUrlPort + "/companyInfo/saveCompanyInfo";
    public static final String saveGroupSet = BaseUrlPort + "/group/saveGroupSet";
    public static final String messageGetMessType = BaseUrlPort + "/notifyMess/getMessType";
    public static final String messageGetUntreatedCount = BaseUrlPort + "/notifyMess/getUntreatedCount";
    public static final String queryMyNotifyMess = BaseUrlPort + "/notifyMess/queryMyNotifyMess";
    public static final String messageGetStatus = BaseUrlPort + "/notifyMess/getStatus";
    public static final String disAgreeNotify = BaseUrlPort + "/notifyMess/disAgreeNotify";
    public static final String agreeNotify = BaseUrlPort + "/notifyMess/agreeNotify";
    public static final String getTenantBrand = BaseUrlPort + "/terminal/getBrand";
    public static final String getBrand = BaseUrlPort + "/brandAndProduct/getBrand";
    public static final String getBrandAndProduct = BaseUrlPort + "/terminal/getBrandAndProduct";
    public static final String terminalBuyProduct = BaseUrlPort + "/terminal/buyProduct";
    public static final String queryMyApprentice = BaseUrlPort + "/master/queryMyApprentice";
    public static final String queryMyMaster = BaseUrlPort + "/master/queryMyMaster";
    public static final String applyMaster = BaseUrlPort + "/master/applyMaster";
    public static final String queryAppMasterMapVO = BaseUrlPort + "/master/queryAppMasterMapVO";
    public static final String applyApprentice = BaseUrlPort + "/master/applyApprentice";
    public static final String deliveryAddressSave = BaseUrlPort + "/deliveryAddress/save";
    public static final String deliveryAddressQueryPage = BaseUrlPort + "/deliveryAddress/queryPage";
    public static final String deliveryAddressDelete = BaseUrlPort + "/deliveryAddress/delete";
    public static final String findMasterApprenticeUser = BaseUrlPort + "/master/findMasterApprenticeUser";

    /**
     * web
     */
    public static final String webShopChartDetail = WebUrl + "/app-h5/page/merchant-transaction-detail/index.html";
    /**
     * The part after '#' is a hash route handled by the page's client-side router and is not sent
     * to the web server, which only serves /app-h5/v1/.
     */
    public static final String webMyIncome = WebUrl + "/app-h5/v1/#/income";
    public static final String webRevenueAnalysis = WebUrl + "/app-h5/page/revenue-analysis/index.html";
    public static final String webMasterRank = WebUrl + "/app-h5/page/mentor-ranking-list/index.html";
    public static final String webMyImerchant = WebUrl + "/app-h5/v1/#/imerchant";
    /**
     * Unlike the other hash routes, this one ends in a slash, so any text a caller appends becomes
     * a further segment of the client route.
     */
    public static final String webMyIterminal = WebUrl + "/app-h5/v1/#/iterminal/";
    public static final String webPrivacyService = WebUrl + "/app-h5/page/hidden-policy/index.html";
    public static final String webService = WebUrl + "/app-h5/page/user-agreement/index.html";
    public static final String webShare = WebUrl + "/app-h5/page/share-detail/index.html";
    public static final String webTeamDetail = WebUrl + "/app-h5/page/team/index.html";
}
