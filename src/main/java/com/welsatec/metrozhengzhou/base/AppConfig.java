/*
 * Supplies app-wide settings: the server base URL, a share link, and per-city values from the
 * bundled asset city.json. city_en derives a city key from the package name, and getCity parses
 * city.json through getFromAssets and selects that key's object. The name, code and ad-id
 * accessors each read one string from that object. Every accessor call re-reads and re-parses the
 * asset, and all of them need MetroApplication.getInstance() to be set first.
 */
package com.welsatec.metrozhengzhou.base;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AppConfig {

    public static final Boolean DEBUG=false;

    /**
     * When the metro.server system property is set, it overrides both built-in hosts.
     */
    public static String getServerHost(){
        //系统属性 metro.server 指向本机服务器（运行和测试用）
        String baseUrl=System.getProperty("metro.server");
        if(baseUrl!=null){
            return baseUrl;
        }
        if(DEBUG){
             baseUrl="http://192.168.0.106:8030/";
        }else{
             baseUrl="http://www.metro-app.example:8030/";
        }

        return baseUrl;
    }

    //返回 每个城市名字，广告id
    public static String shareUrl="http://fir.metro-app.example/shmetro";
    /**
     * Drops the first 18 characters of the package name. A package name of
     * com.welsatec.metrozhengzhou would yield zhengzhou, and that is the key looked up in
     * city.json.
     */
    public static String city_en(){
        Logger.d("===="+MetroApplication.getInstance().getPackageName().substring(18));
        return MetroApplication.getInstance().getPackageName().substring(18);
    }
    public static List<JSONObject> lineList=new ArrayList<>();

    /**
     * The key must exist in city.json; otherwise getJSONObject returns null and so does this
     * method.
     */
    public static JSONObject getCity(){
        String cityEn= city_en();
        return JSON.parseObject(getFromAssets(MetroApplication.getInstance(),"city.json")).getJSONObject(cityEn);
    }

    public static String city_zh(){
        return getCity().getString("name");
    }

    public static String city_code(){
        return getCity().getString("code");
    }

    public static String CONST_TT_AD_ID(){
        return getCity().getString("CONST_TT_AD_ID");
    }

    public static String CONST_TT_AD_SplashID(){
        return getCity().getString("CONST_TT_AD_SplashID");
    }


    public static String CONST_TT_AD_FullScreenID(){
        return getCity().getString("CONST_TT_AD_FullScreenID");
    }


    /**
     * 读取assets资源文件夹里的文件内容
     * @param  context
     * @param fileName
     * @return
     */
    public static String getFromAssets(Context context, String fileName) {
        try (InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            // Lines are joined with no separator, so line breaks are lost, which JSON parsing
            // tolerates.
            String result = "";
            while ((line = bufReader.readLine()) != null) result += line;
            return result;
        } catch (Exception e) {
            // Any failure, such as a missing asset, is printed and then yields null instead of
            // being thrown.
            e.printStackTrace();
        }
        return null;
    }



}
