package unnamed;

import com.brivovia.bsh.R;

import java.util.HashMap;

public class TeamLogos {

    public static final int[] EMPTY_LEAGUE_IDS = {};
    public static final int[] EMPTY_LOGO_IDS = {};
    public static HashMap logoIdMap = new HashMap();

    static {
        logoIdMap.put(1, R.drawable.ss_yinggelan_chaoji);
        logoIdMap.put(11,R.drawable.ss_yidali_jiaji);
        logoIdMap.put(18,R.drawable.ss_xibanyan_jiaji);
        logoIdMap.put(22,R.drawable.ss_deguo_jiaji);
        logoIdMap.put(30,R.drawable.ss_faguo_jiaji);
        logoIdMap.put(169,R.drawable.ss_zhongguo_chaoji);
        logoIdMap.put(171,R.drawable.ss_zhongguo_zuxiebei);
        logoIdMap.put(199,R.drawable.ss_ouzhoubei);
        logoIdMap.put(200,R.drawable.ss_ouzhou_guanjunbei);
        logoIdMap.put(201,R.drawable.ss_ouzhou_liansai);
        logoIdMap.put(220,R.drawable.ss_yaguan);
        logoIdMap.put(228,R.drawable.ss_cba);
        logoIdMap.put(232,R.drawable.ss_nba);
        logoIdMap.put(298,R.drawable.ss_nba);
    }

}
