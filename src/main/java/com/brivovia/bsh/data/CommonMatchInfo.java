package com.brivovia.bsh.data;

//对应于一场比赛，包括篮球和足球
public class CommonMatchInfo {
	public int matchId;			//比赛唯一id
	public int leagueId;		//若有相同id，则属于同一个联赛
	public String leagueName;	//联赛名称
	/**
	 * Filters 2 and 3 in DayMatchSection select ids 1 and 2. Filter 4 takes every other id.
	 */
	public int sportsTypeId;		//比赛类型id，如：足球，篮球
	public String sportsTypeName;
	public String dateTime;		//比赛日期
	public String matchName;	//比赛名称，如：巴西杯决赛
	public String homeSide;		//主队
	public String guestSide;	//客队
	//比赛状态，1--未开始，2--进行中, 3--已完场
	public int status;
	public String result; 		//只用于显示, 如 2-2 或 2:3
	/**
	 * Only importance above 5 passes filter type 1.
	 */
	public int importance; 		//重要性
	public String location;		//比赛地点，如 英格兰瑞丁
	public int hasDetail; //0无数据，1有数据
	
	public static final int MATCH_STATUS_NOT_BEGIN = 1;
	public static final int MATCH_STATUS_GOING     = 2;
	public static final int MATCH_STATUS_DONE      = 3;
	public boolean mIsExpended = false;
	public boolean mExpending = false;
}
