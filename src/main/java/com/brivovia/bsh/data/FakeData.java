/*
 * Builds made-up match data for driving the list screens without a server. The static generators
 * make one day section at an offset from today and fill it with generated matches.
 * getSectionWithToGetAndNoMatch pages through days and keeps curPage, minDay and maxDay between
 * calls, so results depend on earlier calls to the same instance. getMatchDetail returns a detail
 * record whose four arrays each hold ten entries.
 */
package com.brivovia.bsh.data;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class FakeData {
	/**
	 * Day window already handed out, as offsets from today. It is reset when page 0 is requested.
	 */
	int curPage = 0;
	int minDay = 0;
	int maxDay;
	
	
	/**
	 * Four filled sections, for today through three days ahead, each with a random number of
	 * matches.
	 */
	public static List getNormalSection() {
		List matchList = new ArrayList();
		for(int time = 0; time < 4; time++) {
			DayMatchSection section = getOneSection(time, false, false);
			
			matchList.add(section);
		}
		return matchList;
	}
	
	/**
	 * Makes exactly matchNumInOneSection matches. matchId is time * 100 + count, so time 2 and
	 * count 7 give 207.
	 */
	public static DayMatchSection getOneSection(int time, int matchNumInOneSection) {
		Calendar cal = Calendar.getInstance(); 
        cal.setTime(new Date(System.currentTimeMillis()));
        cal.add(Calendar.DAY_OF_MONTH, time);  

        String today = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());	
    	Random rand = new Random();
		List matchList = new ArrayList(10);
		for(int count = 0; count < matchNumInOneSection; count++) {
			CommonMatchInfo match = new CommonMatchInfo();
			match.matchId = time * 100 + count;
			match.leagueId = 1;
			match.leagueName = "西甲";
			// Taking the random value mod 5 plus 1 mixes types 1 and 2 with other types, so every
			// sport filter has matches to keep or hide.
			match.sportsTypeId = Math.abs(rand.nextInt()) % 5 + 1;
			match.sportsTypeName = "足球";
			// Every match in a section gets the same time string, built from the section's match
			// count: 7 matches give "8:07" and 12 give "8:12".
			if(matchNumInOneSection < 10)
				match.dateTime = "8:0" + matchNumInOneSection;
			else
				match.dateTime = "8:" + matchNumInOneSection;
			match.matchName = "西甲  国家德比  巴萨vs皇马";
			match.homeSide = "巴塞罗那";
			match.guestSide = "皇家马德里";
			match.status = CommonMatchInfo.MATCH_STATUS_NOT_BEGIN;
			match.result = null;
			match.importance = 10;
			match.location = "西班牙";
			matchList.add(match);
		}
		DayMatchSection section = new DayMatchSection();
		section.mDateBegin = cal.getTime();
		section.mIsToGet = false;
		section.setMatchList(matchList);
		return section;
	}
	
	//time 代表 时间
	//isToGet 代表是否待取数据
	//noMatch 为 true 时该section不填充比赛
	public static DayMatchSection getOneSection(int time, boolean isToGet, boolean noMatch) {
		Calendar cal = Calendar.getInstance(); 
        cal.setTime(new Date(System.currentTimeMillis()));
        cal.add(Calendar.DAY_OF_MONTH, time);  

		String today = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());	
        if(time == 0) {
        	today += " 今天";
        	int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        } else {
        	int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        	if(dayOfWeek == 1)
        		today += " 周一";
        	else if(dayOfWeek == 2)
        		today += " 周二";
        	else if(dayOfWeek == 3)
        		today += " 周三";
        	else if(dayOfWeek == 4)
        		today += " 周四";
        	else if(dayOfWeek == 5)
        		today += " 周五";
        	else if(dayOfWeek == 6)
        		today += " 周六";
        	else if(dayOfWeek == 0)
        		today += " 周日";
        }
        int num = 10;
    	Random rand = new Random();
        
        int matchNumInOneSection = 20;
    	// The count is the random value mod 20 plus 5, so it normally lies between 5 and 24.
    	matchNumInOneSection = Math.abs(rand.nextInt()) % (matchNumInOneSection) + (num / 2);
		List matchList = new ArrayList(10);
		for(int count = 0; count < matchNumInOneSection; count++) {
			CommonMatchInfo match = new CommonMatchInfo();
			match.matchId = time * 100 + count;
			match.leagueId = 1;
			match.leagueName = "西甲";
			match.sportsTypeId = Math.abs(rand.nextInt()) % 5 + 1;
			match.sportsTypeName = "足球";
			// Example: 7 matches give "22:07-22:30", and 15 matches give "22:15".
			if(matchNumInOneSection < 10)
				match.dateTime = "22:0" + matchNumInOneSection + "-22:30";
			else
				match.dateTime = "22:" + matchNumInOneSection;
			match.matchName = "西甲  国家德比  巴萨vs皇马";
			// Importance is 5 or 0, never above 5, so FILTER_HOT hides every generated match. Team
			// names are set only when there are more than nine matches.
			if(matchNumInOneSection > 9) {
				match.homeSide = "巴塞罗那";
				match.guestSide = "皇家马德里";
				match.importance = 5;
			} else {
				match.importance = 0;
			}
			match.status = CommonMatchInfo.MATCH_STATUS_NOT_BEGIN;
			match.result = null;
			match.location = "西班牙";
			matchList.add(match);
		}
		DayMatchSection section = new DayMatchSection();
		section.mDateBegin = cal.getTime();
		section.mIsToGet = isToGet;
		// The list is built either way, but to-get and no-match sections keep a null list and take
		// one row each.
		if(!isToGet && !noMatch)
			section.setMatchList(matchList);
		else
			section.setMatchList(null);
		return section;
	}
	
	/**
	 * Page 0 resets the window and returns five sections: offset -1 as to-get, 0 and 1 filled, 2
	 * empty and 3 as to-get. A lower page than the last one moves minDay back by one and returns a
	 * to-get section followed by a filled one; the first step back from page 0 gives offsets -2
	 * and -1. Any other page moves maxDay forward by one; the first step forward gives offset 3
	 * filled, then offset 4 as to-get.
	 */
	public List getSectionWithToGetAndNoMatch(int page) {
		List dayMatchList = new ArrayList();
		if(page == 0) {
			curPage = 0;
			minDay = 0; maxDay = 2;
			DayMatchSection section1 = getOneSection(-1, true, false);
			DayMatchSection section2 = getOneSection(0, false, false);
			DayMatchSection section3 = getOneSection(1, false, false);
			DayMatchSection section4 = getOneSection(2, false, true);		//没比赛
			DayMatchSection section5 = getOneSection(3, true, false);	//待取
			dayMatchList.add(section1);
			dayMatchList.add(section2);
			dayMatchList.add(section3);
			dayMatchList.add(section4);
			dayMatchList.add(section5);
		} else if(page < curPage) {
			curPage = page;
			minDay--;
			DayMatchSection section = getOneSection(minDay - 1, true, false);
			DayMatchSection section2 = getOneSection(minDay, false, false);
			dayMatchList.add(section);
			dayMatchList.add(section2);
		} else {
			//是下翻
			curPage = page;
			maxDay++;
			DayMatchSection section = getOneSection(maxDay, false, false);
			DayMatchSection section2 = getOneSection(maxDay+1, true, false);
			dayMatchList.add(section);
			dayMatchList.add(section2);
		}
		return dayMatchList;
	}

	/**
	 * Every field except matchId is fixed. Each of the ten entries in each array gets partnerId
	 * equal to its index. Text-live and video entries switch between two fixed URLs on even and
	 * odd indexes.
	 */
	public CommonMatchDetail getMatchDetail(int matchId) {
		CommonMatchDetail matchDetail = new CommonMatchDetail();
		matchDetail.mMatchInfo = new CommonMatchInfo();
		matchDetail.mMatchInfo.matchId = matchId;
		new SimpleDateFormat("yyyy-MM-dd HH:MM").format(new Date());
		matchDetail.mMatchInfo.dateTime = "2011-12-19 22:30";
		matchDetail.mMatchInfo.status = 0;
		matchDetail.mMatchInfo.result = "10:1";
		matchDetail.mMatchInfo.guestSide = "皇家马德里";
		matchDetail.mMatchInfo.homeSide = "马赛罗那";
		matchDetail.mMatchInfo.importance = 10;
		matchDetail.mMatchInfo.leagueId = 2;
		matchDetail.mMatchInfo.leagueName = "西班牙甲级联赛";
		matchDetail.mMatchInfo.matchName = "巴萨vs皇马";
		matchDetail.mMatchInfo.sportsTypeId = 2;
		matchDetail.mMatchInfo.sportsTypeName = "足球";
		
		matchDetail.channelList = new LiveChannelInfo[10];		
		matchDetail.newsList = new NewsInfo[10];
		matchDetail.textLiveList = new TextLiveInfo[10];
		matchDetail.videoList = new VideoInfo[10];
		for(int i = 0; i < 10; i++) {
			matchDetail.channelList[i] = new LiveChannelInfo();
			matchDetail.channelList[i].partnerId = i;
			matchDetail.channelList[i].name = "直播频道" + i;
			
			matchDetail.newsList[i] = new NewsInfo();
			matchDetail.newsList[i].partnerId = i;
			matchDetail.newsList[i].brief = i + "阿斯顿·马丁（AstonMartin）原是英国豪华轿车、跑车生产厂。建于1913年，创始人是莱昂内尔·马丁和罗伯特·班福德。公司设在英国新港市，以生产敞篷旅行车、赛车和限量生产的跑车而闻名世界。";
			matchDetail.newsList[i].datetime = "2011-10-28";
			matchDetail.newsList[i].title = "news 阿斯顿马丁";
			matchDetail.newsList[i].url = "http://baike.baidu.com/view/83114.htm";
			
			matchDetail.textLiveList[i] = new TextLiveInfo();
			matchDetail.textLiveList[i].name = "XX文字直播" + i;
			matchDetail.textLiveList[i].partnerId = i;
			if((i % 2) == 0)
				matchDetail.textLiveList[i].url = "http://v.youku.com/v_show/id_XMzI5NDgyNTc2.html";
			else
				matchDetail.textLiveList[i].url = "http://player.youku.com/player.php/sid/XMzI5NDgyNTc2/v.swf";
			
			matchDetail.videoList[i] = new VideoInfo();
			matchDetail.videoList[i].partnerId = i;
			matchDetail.videoList[i].datetime = "2011-10-28";
			matchDetail.videoList[i].duration = "" + i*60 + i;
			matchDetail.videoList[i].name = "video 阿斯顿马丁车展亮相";
			matchDetail.videoList[i].description = "剧情介绍:电视剧《男人帮》是由赵宝刚导演的一部都市感情大戏，该剧号称男人版“欲望都市”";
			if((i % 2) == 0)
				matchDetail.videoList[i].url = "http://www.tudou.com/v/95kMYkqnGDg/v.swf";
			else
				matchDetail.videoList[i].url = "http://www.tudou.com/programs/view/95kMYkqnGDg/";
		}
		return matchDetail;
	}
}
