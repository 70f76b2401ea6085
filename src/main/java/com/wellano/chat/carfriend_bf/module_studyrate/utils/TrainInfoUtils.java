/*
 * Static helpers that turn JSON strings into the study-rate beans. Two of them hand the whole
 * string to Gson with a TypeToken, so the mapping follows field names. getPDInfo instead walks
 * org.json objects by hand and copies each value through setters, building LCBM, LC, LCN, the
 * nested tran and baseInfo in that order.
 */
package com.wellano.chat.carfriend_bf.module_studyrate.utils;

import com.wellano.chat.carfriend_bf.module_studyrate.bean.ExamStatus;
import com.wellano.chat.carfriend_bf.module_studyrate.bean.LCBMBean;
import com.wellano.chat.carfriend_bf.module_studyrate.bean.PersonBaseInfo;
import com.wellano.chat.carfriend_bf.module_studyrate.bean.PersonDetailInfo;
import com.wellano.chat.carfriend_bf.module_studyrate.bean.TrainInfo;
import com.wellano.chat.carfriend_bf.module_studyrate.bean.TrainInfoDetail;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainInfoUtils {

  /**
   * Gson returns null for a null or empty string, so callers can get null here. Malformed JSON
   * raises Gson's unchecked exception, which propagates uncaught.
   */
  public static TrainInfoDetail getTrainInfoDetail(String json) {
    TrainInfoDetail trainInfoDetail = new TrainInfoDetail();
    trainInfoDetail = new Gson().fromJson(json, new TypeToken<TrainInfoDetail>() {
    }.getType());
    return trainInfoDetail;
  }

  /**
   * Uses the same Gson path as getTrainInfoDetail. Any of km1 to km4 missing from the JSON keeps
   * its empty initial list from ExamStatus.
   */
  public static ExamStatus getExStatus(String json) {
    ExamStatus exStatus = new ExamStatus();
    Gson gson = new Gson();
    exStatus = gson.fromJson(json, new TypeToken<ExamStatus>(
    ) {
    }.getType());
    return exStatus;
  }

  /**
   * Unlike the Gson helpers, a missing key or a value of the wrong shape throws JSONException
   * here. That exception is caught and logged, and the method then returns whatever was set so
   * far. For example, if LC is absent, LCBM is already set but LC, LCN and baseInfo stay null.
   */
  public static PersonDetailInfo getPDInfo(String json){
    PersonDetailInfo personInfo = new PersonDetailInfo();
    try {
      JSONObject result = new JSONObject(json);
      LCBMBean lcbmBean = new LCBMBean();
      JSONObject LCBM = result.getJSONObject("LCBM");
      String zero = LCBM.getString("zero");
      String one = LCBM.getString("one");
      String two = LCBM.getString("two");
      String three = LCBM.getString("three");
      String four = LCBM.getString("four");
      String five = LCBM.getString("five");

      lcbmBean.setZero(zero);
      lcbmBean.setOne(one);
      lcbmBean.setTwo(two);
      lcbmBean.setThree(three);
      lcbmBean.setFive(five);
      lcbmBean.setFour(four);

      personInfo.setLCBM(lcbmBean);

      String LC = result.getString("LC");
      personInfo.setLC(LC);

      String LCN = result.getString("LCN");
      personInfo.setLCN(LCN);

      // personBaseInfo is attached only at the end, so a failure anywhere inside baseInfo or tran
      // leaves getBaseInfo() null rather than half-filled.
      PersonBaseInfo personBaseInfo = new PersonBaseInfo();
      TrainInfo tranInfo = new TrainInfo();
      JSONObject baseInfo = result.getJSONObject("baseInfo");
      JSONObject tran = baseInfo.getJSONObject("tran");
      String XYKMLX = tran.getString("XYKMLX");
      String XYKMLXName = tran.getString("XYKMLXName");
      String remainEffectiveTime = tran.getString("remainEffectiveTime");
      String tranInfo1 = tran.getString("tranInfo");

      tranInfo.setXYKMLX(XYKMLX);
      tranInfo.setXYKMLXName(XYKMLXName);
      tranInfo.setRemainEffectiveTime(remainEffectiveTime);
      tranInfo.setTranInfo(tranInfo1);

      personBaseInfo.setTran(tranInfo);

      String XM = baseInfo.getString("XM");
      String BZNAME = baseInfo.getString("BZNAME");
      String XLCXNAME = baseInfo.getString("XLCXNAME");
      String xxzh = baseInfo.getString("xxzh");
      String PDATE = baseInfo.getString("PDATE");
      String impRemind = baseInfo.getString("impRemind");
      String LXXZRQ = baseInfo.getString("LXXZRQ");
      String JGMC = baseInfo.getString("JGMC");

      personBaseInfo.setXM(XM);
      personBaseInfo.setBZNAME(BZNAME);
      personBaseInfo.setXLCXNAME(XLCXNAME);
      personBaseInfo.setXxzh(xxzh);
      personBaseInfo.setPDATE(PDATE);
      personBaseInfo.setImpRemind(impRemind);
      personBaseInfo.setLXXZRQ(LXXZRQ);
      personBaseInfo.setJGMC(JGMC);

      personInfo.setBaseInfo(personBaseInfo);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return personInfo;
  }

}
