package unnamed;

import com.brivovia.bsh.R;

import java.util.HashMap;

public class TeamLogos {

    public static final int[] EMPTY_LEAGUE_IDS = {};
    public static final int[] EMPTY_LOGO_IDS = {};
    /**
     * Sport-type icons indexed by sportsTypeId: 1 football, 2 basketball. Index 0 is no type and
     * is never read (AppUtils.getMatchTypeId takes ids above 0 only).
     */
    public static final int[] SPORT_ICONS = { R.drawable.unkown1, R.drawable.sport_zuqiu, R.drawable.sport_lanqiu };
    /**
     * Partner (source site) icons indexed by partnerId - 1; ids past the end show the unknown icon.
     */
    public static final int[] PARTNER_ICONS = { R.drawable.partner_1, R.drawable.partner_2, R.drawable.partner_3,
            R.drawable.partner_4, R.drawable.partner_5 };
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
