/*
 * Builds and caches the home-screen function grid: a catalogue of modules holding function beans
 * (id, name, two drawables, target activity, usable flag), plus a user-chosen list of common
 * functions stored through SPManager as ids joined by underscores. One static HomeFunction,
 * teacher or parent by the stored userType, is reached through getInstance. Each catalogue is
 * built once and its beans are then changed in place: getCommonFunction marks the chosen ones, add
 * and remove rewrite the stored list, upDateHint sets badges and setWeekPower fills week-duty
 * hints. getHomeCommonFunction feeds the home grid and getCAAFunction the editing list.
 */
package cn.ixsario.zhxy.utils;

import android.app.Activity;
import android.os.Parcelable;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.HintListBean;
import cn.ixsario.zhxy.bean.SchoolFMBean;
import cn.ixsario.zhxy.bean.SchoolFMBeans;
import cn.ixsario.zhxy.bean.WeekBean;
import cn.ixsario.zhxy.interfaces.PopupWindowInterface;
import cn.ixsario.zhxy.popupWindow.DayDummaryIntoPopupWindow;
import cn.ixsario.zhxy.ui.activity.SimpleWebActivity;
import cn.ixsario.zhxy.ui.activity.WebcastWebActivity;
import cn.ixsario.zhxy.ui.ebook.MyBookshelf;
import cn.ixsario.zhxy.ui.function.MobileOfficingActivity_3;
import cn.ixsario.zhxy.ui.function.activity.ClassFromActivity;
import cn.ixsario.zhxy.ui.function.activity.EmailActivity;
import cn.ixsario.zhxy.ui.function.activity.EmailListActivity;
import cn.ixsario.zhxy.ui.function.activity.HomeworkActivity;
import cn.ixsario.zhxy.ui.function.activity.HomeworkSearchActivity;
import cn.ixsario.zhxy.ui.function.activity.LeveAcitivity;
import cn.ixsario.zhxy.ui.function.activity.NamedChooseClassActivity;
import cn.ixsario.zhxy.ui.function.activity.ParentClassActivity;
import cn.ixsario.zhxy.ui.function.activity.QuestionnaireActivity;
import cn.ixsario.zhxy.ui.function.activity.StudyOnlineActivity;
import cn.ixsario.zhxy.ui.growthfootprint.GrowthFootprintActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyApplyActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyBuyActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyCarActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyExpensesActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyLeaveActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyPrintActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyRepairActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyRepair_2_Activity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyRoomActivity;
import cn.ixsario.zhxy.ui.logistics.activity.MyApprovalActivity;
import cn.ixsario.zhxy.ui.logistics.activity.SalaryInquiryActivity;
import cn.ixsario.zhxy.ui.logistics.activity.StudentAttendanceClassActivity;
import cn.ixsario.zhxy.ui.signUp.activity.ScanCodeActivity;
import cn.ixsario.zhxy.ui.signUp.activity.SignUpFormActivity;
import cn.ixsario.zhxy.ui.weekCleaning.activity.DaySummaryTeacherActivity;
import cn.ixsario.zhxy.ui.weekCleaning.activity.PointStarActivity;
import cn.ixsario.zhxy.ui.weekCleaning.activity.WeekDutyActivity;
import cn.ixsario.zhxy.ui.weekCleaning.activity.WeekLeaderActivity;
import cn.ixsario.zhxy.ui.weekCleaning.activity.WeeklyStatisticsActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetHomeFunction {
    /**
     * The single shared instance; it lives until clear() sets it to null, so its cached catalogue,
     * common list and badges outlast any one activity that asked for it.
     */
    static HomeFunction homeFunction;

    /**
     * The variant is chosen only when no instance exists: a userType of 0, or no stored value,
     * gives the teacher functions and any other value the parent ones. A later change of userType
     * takes effect only after clear().
     */
    static HomeFunction getInstance(Activity activity) {
        if (homeFunction == null) {
            int userType = SPManager.getInt("userType", 0);
            if (userType == 0) {
                homeFunction = new TeacherHomeFunction(activity);
            } else {
                homeFunction = new ParentHomeFunction(activity);
            }
        }
        // The activity is replaced only when the held one has been collected; while the first
        // activity is still reachable, passing another one leaves the old reference in place.
        if (homeFunction.wf.get() == null) {
            homeFunction.wf = new WeakReference<>(activity);
        }
        return homeFunction;
    }

    /**
     * Dropping the instance makes the next getInstance re-read userType and rebuild the catalogue,
     * the common list and the "全部" bean from scratch. System.gc() only asks the JVM to collect and
     * does not force it.
     */
    static void clear() {
        if (homeFunction != null) {
            homeFunction = null;
            System.gc();
        }
    }

    /**
     * Week-duty permissions apply to teachers only; for a parent instance the call still creates
     * or fetches the instance but changes nothing.
     */
    static void setWeekPower(WeekBean.TimeBean tb, Activity activity) {
        HomeFunction hf = getInstance(activity);
        if (hf instanceof TeacherHomeFunction) {
            ((TeacherHomeFunction) hf).setWeekPower(tb);
        }
    }

    public static abstract class HomeFunction {
        /**
         * Held weakly so the cached instance does not keep an activity alive; the teacher
         * catalogue reads it once, when it builds the day-summary popup.
         */
        WeakReference<Activity> wf;
        /**
         * Null until getCommonFunction first loads it; getCAAFunction, addCommonFunction,
         * removeCommonFunction and the teacher upDateHint read it directly and so depend on that
         * load. Its order is the order of the stored id string, not catalogue order.
         */
        SchoolFMBean[] commonFunction;
        /**
         * Built lazily by getSchoolFMBeanies and then reused, so every method that changes a
         * bean's type, hint, badge or activity class changes the one shared copy.
         */
        SchoolFMBeans[] allFunctionModule;
        /**
         * The trailing "全部" entry of the home grid, made on the first getHomeCommonFunction call;
         * the teacher upDateHint writes its badge without a null check, so that call must come
         * first.
         */
        SchoolFMBean beanAll;
        /**
         * Starts true so the first getCommonFunction reads from storage; while it stays true every
         * call re-reads and re-marks the commons. This class only ever sets it to true, on edits
         * and badge changes; it is public so callers can read and reset it.
         */
        public boolean isChange = true;

        HomeFunction(Activity activity) {
            wf = new WeakReference<>(activity);
        }

        /**
         * Flattens the modules into one list in which each module's beans follow a header bean of
         * type 2. For example, the teacher modules give 5 headers + 7 + 6 + 11 + 4 + 4 beans = 37
         * entries. The header beans are new on every call, but the function beans are the shared
         * cached ones.
         */
        List<SchoolFMBean> getAllFunction() {
            List<SchoolFMBean> schoolFMBeanList = new ArrayList<>();
            for (SchoolFMBeans schoolFMBeans : getSchoolFMBeanies()) {
                SchoolFMBean schoolFMBean = new SchoolFMBean();
                schoolFMBean.setName(schoolFMBeans.getName());
                // Type 2 marks a section header; function beans use 1 for common and 0 for not
                // common, as set by getCommonFunction, addCommonFunction and removeCommonFunction.
                schoolFMBean.setType(2);
                schoolFMBeanList.add(schoolFMBean);
                Collections.addAll(schoolFMBeanList, schoolFMBeans.getFmBeams());
            }
            return schoolFMBeanList;
        }

        abstract SchoolFMBeans[] getSchoolFMBeanies();

        /**
         * Builds the full editing list: a "常用" header, then the common functions, then the
         * flattened catalogue. Common beans therefore appear twice, once in each place.
         * commonFunction must already be loaded, because it is read directly and not through
         * getCommonFunction(). With 7 common functions and the teacher catalogue this gives 1 + 7
         * + 37 = 45 entries.
         */
        public SchoolFMBean[] getCAAFunction() {
            List<SchoolFMBean> schoolFMBeanList = getAllFunction();
            SchoolFMBean[] schoolFMBeans = new SchoolFMBean[schoolFMBeanList.size()];
            schoolFMBeanList.toArray(schoolFMBeans);
            // Layout: index 0 is the "常用" header, indices 1 to n hold the n commons, and the
            // flattened catalogue starts at n + 1.
            SchoolFMBean[] fmBeans = new SchoolFMBean[commonFunction.length + 1 + schoolFMBeans.length];
            SchoolFMBean bean = new SchoolFMBean();
            bean.setName("常用");
            bean.setType(2);

            fmBeans[0] = bean;
            System.arraycopy(commonFunction, 0, fmBeans, 1, commonFunction.length);

            System.arraycopy(schoolFMBeans, 0, fmBeans, commonFunction.length + 1, schoolFMBeans.length);
            return fmBeans;
        }

        public SchoolFMBean[] getHomeCommonFunction() {
            SchoolFMBean[] allBeans = getCommonFunction();
            // Caps the grid at 7 commons plus "全部": with 9 commons the result is the first 7 in
            // stored order then "全部", 8 entries; with none it is "全部" alone. Going through
            // getCommonFunction also loads commonFunction while isChange is true.
            int i = allBeans.length <= 7 ? allBeans.length : 7;
            SchoolFMBean[] schoolFMBeans = new SchoolFMBean[i + 1];
            System.arraycopy(allBeans, 0, schoolFMBeans, 0, i);
            // Made once and reused, so the badge that upDateHint sets on it survives across calls.
            if (beanAll == null) {
                beanAll = new SchoolFMBean();
                beanAll.setName("全部");
                beanAll.setImage(R.drawable.quanb);
                beanAll.setInverseImage(R.drawable.quanbuw);
                beanAll.setActivityClass(MobileOfficingActivity_3.class);
                beanAll.setUsable(true);
            }
            schoolFMBeans[i] = beanAll;
            return schoolFMBeans;
        }

        public abstract SchoolFMBean[] getCommonFunction();

        abstract String getSPKey();

        public SchoolFMBean[] addCommonFunction(SchoolFMBean schoolFMBean) {
            // The bean is appended at the end, so it reaches the home grid only while fewer than 7
            // commons precede it. Nothing checks whether it is already common; an existing one
            // would be appended a second time and its id stored twice.
            schoolFMBean.setType(1);
            SchoolFMBean[] nCF = new SchoolFMBean[commonFunction.length + 1];
            System.arraycopy(commonFunction, 0, nCF, 0, commonFunction.length);
            nCF[commonFunction.length] = schoolFMBean;
            commonFunction = nCF;
            // Persists the ids in array order joined by "_", for example ids 11, 12 and 21 give
            // "11_12_21", the form getCommonFunction parses back. The array is never empty here,
            // so deleting the last character always drops a trailing underscore.
            StringBuilder sbId = new StringBuilder();
            for (SchoolFMBean schoolFMBean1 : commonFunction) {
                sbId.append(schoolFMBean1.getId()).append("_");
            }
            sbId.deleteCharAt(sbId.length() - 1);
            SPManager.saveString(getSPKey(), sbId.toString());
            isChange = true;
            // Returns the rebuilt editing list so the caller can refresh its view in one step.
            return getCAAFunction();
        }

        public SchoolFMBean[] removeCommonFunction(SchoolFMBean schoolFMBean) {
            schoolFMBean.setType(0);
            // With one common left the list is emptied without comparing beans, and an empty
            // string is stored, which getCommonFunction reads back as no commons rather than
            // restoring the defaults.
            if (1 == commonFunction.length) {
                commonFunction = new SchoolFMBean[0];
                SPManager.saveString(getSPKey(), "");
            } else {
                // The shorter array assumes the bean matches, by equals, exactly one element: a
                // bean not in the list makes the copy run past the end and throw
                // ArrayIndexOutOfBoundsException, and one listed twice leaves a null last slot.
                SchoolFMBean[] nCF = new SchoolFMBean[commonFunction.length - 1];
                int i = 0;
                StringBuilder sbId = new StringBuilder();
                for (SchoolFMBean schoolFMBean1 : commonFunction) {
                    if (!schoolFMBean.equals(schoolFMBean1)) {
                        nCF[i++] = schoolFMBean1;
                        sbId.append(schoolFMBean1.getId()).append("_");
                    }
                }
                // At least one bean was kept, so there is a trailing underscore to drop; for
                // example removing 12 from 11, 12, 21 stores "11_21".
                sbId.deleteCharAt(sbId.length() - 1);
                SPManager.saveString(getSPKey(), sbId.toString());
                commonFunction = nCF;
            }
            isChange = true;
            return getCAAFunction();
        }

        /**
         * Applies server badge counts to the cached beans and to "全部".
         */
        public abstract void upDateHint(Parcelable[] hintBeen);

        /**
         * Drops the slots left null by stored ids that the catalogue no longer has.
         */
        SchoolFMBean[] withoutMissing(SchoolFMBean[] slots) {
            // Keeps relative order, so slots [点名, null, 申购] become [点名, 申购].
            List<SchoolFMBean> found = new ArrayList<>();
            for (SchoolFMBean schoolFMBean : slots) {
                if (schoolFMBean != null) {
                    found.add(schoolFMBean);
                }
            }
            return found.toArray(new SchoolFMBean[found.size()]);
        }
    }

    /**
     * Teacher variant: five modules, commons stored under a per-mobile key, approval badges, and
     * week-duty permissions applied through setWeekPower.
     */
    private static class TeacherHomeFunction extends HomeFunction {

        TeacherHomeFunction(Activity activity) {
            super(activity);
        }

        @Override
        public SchoolFMBean[] getCommonFunction() {
            // When isChange is false the array from the last load is returned as is, even if the
            // stored string has changed since.
            if (isChange) {
                String sid = SPManager.getString(getSPKey(), null);
                // No stored value means first use: the seven defaults 点名, 我的审批, 学生请假, 布置作业, 申购, 报修
                // and 请假 are stored and then parsed like any saved list. An empty string means the
                // user removed every common, and it stays empty.
                if (sid == null) {
                    sid = "11_12_13_14_21_22_23";
                    SPManager.saveString(getSPKey(), sid);
                } else if ("".equals(sid)) {
                    commonFunction = new SchoolFMBean[0];
                    return commonFunction;
                }
                String[] sids = sid.split("_");
                int[] ids = new int[sids.length];
                // Any piece that is not an integer, such as the empty piece between a doubled
                // underscore, discards the whole list and stores an empty string, so the defaults
                // do not come back either.
                try {
                    for (int i = 0; i < sids.length; i++) {
                        ids[i] = Integer.valueOf(sids[i]);
                    }
                } catch (NumberFormatException e) {
                    commonFunction = new SchoolFMBean[0];
                    SPManager.saveString(getSPKey(), "");
                    return commonFunction;
                }
                // Slots follow the stored order, not catalogue order. Each matching catalogue bean
                // is marked as common (type 1). An id that is no longer in the catalogue is
                // skipped.
                commonFunction = new SchoolFMBean[sids.length];
                // Worked example: stored "21_11_99" gives three slots; the scan fills slot 0 with
                // 申购 and slot 1 with 点名, and slot 2 stays null until withoutMissing drops it,
                // leaving two commons. Beans not listed keep whatever type they already had.
                List<SchoolFMBean> schoolFMBeanList = getAllFunction();
                for (SchoolFMBean schoolFMBean : schoolFMBeanList) {
                    for (int i = 0; i < sids.length; i++) {
                        // Matching is by id over the whole flattened catalogue, so ids must be
                        // distinct across modules; a stored id that appears twice puts the same
                        // bean into two slots.
                        if (schoolFMBean.getId() == ids[i]) {
                            schoolFMBean.setType(1);
                            commonFunction[i] = schoolFMBean;
                        }
                    }
                }
                commonFunction = withoutMissing(commonFunction);
                return commonFunction;
            } else {
                return commonFunction;
            }
        }


        /**
         * Commons are stored per value of "mobile"; when none is stored, string concatenation
         * gives the key the suffix "null".
         */
        String getSPKey() {
            return "common_function_" + SPManager.getString("mobile", null);
        }

        @Override
        SchoolFMBeans[] getSchoolFMBeanies() {
            // Built once per instance; later calls return the same beans, including every change
            // other methods have made to them.
            if (allFunctionModule != null) {
                return allFunctionModule;
            }
            // Five modules in display order: 值周管理, 教学管理, 后勤管理, 报名管理 and 第三方服务. upDateHint and
            // setWeekPower address beans by position ([0][3], [0][4], [1][1]), so reordering
            // modules or beans here means updating those indices.
            allFunctionModule = new SchoolFMBeans[5];
            allFunctionModule[0] = new SchoolFMBeans();
            allFunctionModule[0].setName("值周管理");
            // Four of these seven start with no activity class; 点星 and 行政值周 may get one later from
            // setWeekPower.
            int[] ids0 = new int[7];
            String[] names0 = new String[ids0.length];
            int[] images0 = new int[ids0.length];
            int[] images_b0 = new int[ids0.length];
            Class<?>[] activityClasses0 = new Class<?>[ids0.length];
            boolean[] usable0 = new boolean[ids0.length];
            ids0[0] = 31;
            names0[0] = "加减分";
            images0[0] = R.drawable.jiajf_;
            images_b0[0] = R.drawable.jiajianfenw;
            activityClasses0[0] = null;

            ids0[1] = 32;
            names0[1] = "日总结";
            images0[1] = R.drawable.rizj_;
            images_b0[1] = R.drawable.rizhongjiew;
            activityClasses0[1] = DaySummaryTeacherActivity.class;


            ids0[2] = 33;
            names0[2] = "大检查";
            images0[2] = R.drawable.dajc_;
            images_b0[2] = R.drawable.dajianchaw;
            activityClasses0[2] = null;

            ids0[3] = 34;
            names0[3] = "点星";
            images0[3] = R.drawable.dianx_;
            images_b0[3] = R.drawable.dianxingw;
            activityClasses0[3] = null;

            ids0[4] = 35;
            names0[4] = "行政值周";
            images0[4] = R.drawable.xingzzb_;
            images_b0[4] = R.drawable.xingzhengw;
            activityClasses0[4] = null;

            ids0[5] = 36;
            names0[5] = "值周统计";
            images0[5] = R.drawable.tongj_;
            images_b0[5] = R.drawable.tongjiw;
            activityClasses0[5] = WeeklyStatisticsActivity.class;

            ids0[6] = 37;
            names0[6] = "职责";
            images0[6] = R.drawable.zhiz_;
            images_b0[6] = R.drawable.gangweizhizhew;
            activityClasses0[6] = WeekDutyActivity.class;


            // Needs the activity to be still reachable through wf when the catalogue is first
            // built; the one popup instance is shared by 加减分 and 大检查.
            PopupWindowInterface pwi = new DayDummaryIntoPopupWindow(wf.get());
            pwi.initPopupWindow();

            PopupWindowInterface[] pwis = new PopupWindowInterface[ids0.length];
            pwis[0] = pwis[2] = pwi;
            pwis[1] = pwis[3] = pwis[4] = pwis[5] = pwis[6] = null;

            usable0[0] = usable0[1] = usable0[2] = usable0[3] = usable0[4] = usable0[5] = usable0[6] = true;

            SchoolFMBean[] beans0 = new SchoolFMBean[ids0.length];
            for (int i = 0; i < beans0.length; i++) {
                beans0[i] = new SchoolFMBean();
                if (i < ids0.length) {
                    beans0[i].setId(ids0[i]);
                    beans0[i].setName(names0[i]);
                    beans0[i].setImage(images0[i]);
                    beans0[i].setInverseImage(images_b0[i]);
                    beans0[i].setActivityClass(activityClasses0[i]);
                    beans0[i].setPopupWindow(pwis[i]);
                    // Every week-duty bean starts with a loading hint, which setWeekPower later
                    // replaces with the term name or a no-permission message.
                    beans0[i].setHint("正在读取...");
                    beans0[i].setUsable(usable0[i]);
                }
            }
            allFunctionModule[0].setFmBeams(beans0);


            allFunctionModule[1] = new SchoolFMBeans();
            allFunctionModule[1].setName("教学管理");
            // Index 1 of this module, 我的审批 with id 12, is the bean whose badge upDateHint sets
            // from hints of type "15".
            int[] ids1 = new int[6];
            String[] names1 = new String[ids1.length];
            int[] images1 = new int[ids1.length];
            int[] images_b1 = new int[ids1.length];
            Class<?>[] activityClasses1 = new Class<?>[ids1.length];
            boolean[] usable1 = new boolean[ids1.length];
            ids1[0] = 11;
            names1[0] = "点名";
            activityClasses1[0] = NamedChooseClassActivity.class;
            images1[0] = R.drawable.dianm_;
            images_b1[0] = R.drawable.dianmingw;

            ids1[1] = 12;
            names1[1] = "我的审批";
            activityClasses1[1] = MyApprovalActivity.class;
            images1[1] = R.drawable.wodsp_;
            images_b1[1] = R.drawable.wodeshenpiw;

            ids1[2] = 13;
            names1[2] = "学生请假";
            activityClasses1[2] = LeveAcitivity.class;
            images1[2] = R.drawable.xuesqj_;
            images_b1[2] = R.drawable.qinghjaw;

            ids1[3] = 14;
            names1[3] = "布置作业";
            activityClasses1[3] = HomeworkActivity.class;
            images1[3] = R.drawable.buzhizy_;
            images_b1[3] = R.drawable.buzhizuoyew;

            ids1[4] = 15;
            names1[4] = "课程表";
            activityClasses1[4] = ClassFromActivity.class;
            images1[4] = R.drawable.kechengbiao;
            images_b1[4] = R.drawable.kechengbiaow;

            ids1[5] = 16;
            names1[5] = "信箱";
            activityClasses1[5] = EmailListActivity.class;
            images1[5] = R.drawable.xinxiang;
            images_b1[5] = R.drawable.xinxiangw;

            usable1[0] = usable1[1] = usable1[2] = usable1[3] = usable1[4] = usable1[5] = true;

            SchoolFMBean[] beans1 = new SchoolFMBean[ids1.length];
            for (int i = 0; i < beans1.length; i++) {
                beans1[i] = new SchoolFMBean();
                if (i < ids1.length) {
                    beans1[i].setId(ids1[i]);
                    beans1[i].setName(names1[i]);
                    beans1[i].setImage(images1[i]);
                    beans1[i].setInverseImage(images_b1[i]);
                    beans1[i].setActivityClass(activityClasses1[i]);
                    beans1[i].setUsable(usable1[i]);
                }
            }
            allFunctionModule[1].setFmBeams(beans1);


            allFunctionModule[2] = new SchoolFMBeans();
            allFunctionModule[2].setName("后勤管理");
            // Ids run 21 to 29 and then 210 and 211, which keeps them distinct from the 31 to 37
            // of 值周管理.
            int[] ids2 = new int[11];
            String[] names2 = new String[ids2.length];
            int[] images2 = new int[ids2.length];
            int[] images_b2 = new int[ids2.length];
            Class<?>[] activityClasses2 = new Class<?>[ids2.length];
            boolean[] usable2 = new boolean[ids2.length];
            ids2[0] = 21;
            names2[0] = "申购";
            activityClasses2[0] = ApplyBuyActivity.class;
            images2[0] = R.drawable.sheng_;
            images_b2[0] = R.drawable.shengouw;

            ids2[1] = 22;
            names2[1] = "报修";
            activityClasses2[1] = ApplyRepairActivity.class;
            images2[1] = R.drawable.baox_;
            images_b2[1] = R.drawable.baoxiuw;

            ids2[2] = 23;
            names2[2] = "请假";
            activityClasses2[2] = ApplyLeaveActivity.class;
            images2[2] = R.drawable.qingj_;
            images_b2[2] = R.drawable.qingjiaw;

            ids2[3] = 24;
            names2[3] = "报销";
            activityClasses2[3] = ApplyExpensesActivity.class;
            images2[3] = R.drawable.baoxiaod;
            images_b2[3] = R.drawable.baoxiaow;

            ids2[4] = 25;
            names2[4] = "会议室申请";
            activityClasses2[4] = ApplyRoomActivity.class;
            images2[4] = R.drawable.huiyssq_;
            images_b2[4] = R.drawable.huiyishiw;

            ids2[5] = 26;
            names2[5] = "用车申请";
            activityClasses2[5] = ApplyCarActivity.class;
            images2[5] = R.drawable.yongcsq_;
            images_b2[5] = R.drawable.yongcheshenqingw;

            ids2[6] = 27;
            names2[6] = "考勤";
            activityClasses2[6] = StudentAttendanceClassActivity.class;
            images2[6] = R.drawable.kaoqin;
            images_b2[6] = R.drawable.kaoqinw;

            ids2[7] = 28;
            names2[7] = "薪资";
            activityClasses2[7] = SalaryInquiryActivity.class;
            images2[7] = R.drawable.xinzi;
            images_b2[7] = R.drawable.xinziw;

            ids2[8] = 29;
            names2[8] = "打印申请";
            activityClasses2[8] = ApplyPrintActivity.class;
            images2[8] = R.drawable.dayinshenqing;
            images_b2[8] = R.drawable.dayinshenqingw;

            ids2[9] = 210;
            names2[9] = "物品申领";
            activityClasses2[9] = ApplyApplyActivity.class;
            images2[9] = R.drawable.wupinshenling;
            images_b2[9] = R.drawable.wupinshenlingw;

            ids2[10] = 211;
            names2[10] = "在线报修";
            activityClasses2[10] = ApplyRepair_2_Activity.class;
            images2[10] = R.drawable.zaixianbaoxiu;
            images_b2[10] = R.drawable.zaixianbaoxiuw;

            usable2[0] = usable2[1] = usable2[2] = usable2[3] = usable2[4] = usable2[5] = usable2[6] = usable2[7] = true;
            usable2[8] = usable2[9] = usable2[10] = true;

            SchoolFMBean[] beans2 = new SchoolFMBean[ids2.length];
            for (int i = 0; i < beans2.length; i++) {
                beans2[i] = new SchoolFMBean();
                if (i < ids2.length) {
                    beans2[i].setId(ids2[i]);
                    beans2[i].setName(names2[i]);
                    beans2[i].setImage(images2[i]);
                    beans2[i].setInverseImage(images_b2[i]);
                    beans2[i].setActivityClass(activityClasses2[i]);
                    beans2[i].setUsable(usable2[i]);
                }
            }
            allFunctionModule[2].setFmBeams(beans2);


            allFunctionModule[3] = new SchoolFMBeans();
            allFunctionModule[3].setName("报名管理");
            // Ids 41–45 are declared; 41 (招生简章, whose page has no address) is not turned into a bean.
            int[] ids3 = new int[5];
            ids3[0] = 41;
            ids3[1] = 42;
            ids3[2] = 43;
            ids3[3] = 44;
            ids3[4] = 45;
            String[] names3 = new String[ids3.length];
            int[] images3 = new int[ids3.length];
            int[] images_b3 = new int[ids3.length];
            Class<?>[] activityClasses3 = new Class<?>[ids3.length];
            boolean[] usable3 = new boolean[5];

            names3[0] = "招生简章";
            images3[0] = R.drawable.zhaoshengjianzhang;
            images_b3[0] = R.drawable.zhaoshengjianzhangw;
            activityClasses3[0] = SimpleWebActivity.class;

            names3[1] = "在线报名";
            images3[1] = R.drawable.zaixianbaoming;
            images_b3[1] = R.drawable.zaixianbaomingw;
            activityClasses3[1] = SignUpFormActivity.class;

            names3[2] = "历史记录";
            images3[2] = R.drawable.lishijilu;
            images_b3[2] = R.drawable.lishijiluw;
            // 在线报名 and 历史记录 open the same activity, as do 扫码验证 and 面试扫码; nothing set on the beans
            // here tells each pair apart beyond id and name.
            activityClasses3[2] = SignUpFormActivity.class;

            names3[3] = "扫码验证";
            images3[3] = R.drawable.saomayanzheng;
            images_b3[3] = R.drawable.saomayanzhengw;
            activityClasses3[3] = ScanCodeActivity.class;

            names3[4] = "面试扫码";
            images3[4] = R.drawable.mianmayanzheng;
            images_b3[4] = R.drawable.mianmayanzhengw;
            activityClasses3[4] = ScanCodeActivity.class;

            usable3[0] = usable3[1] = usable3[2] = usable3[3] = usable3[4] = true;

            SchoolFMBean[] beans3 = new SchoolFMBean[ids3.length - 1];
            for (int i = 0; i < beans3.length; i++) {
                beans3[i] = new SchoolFMBean();
                if (i < ids3.length - 1) {
                    // Offset 1: bean 0 gets id 42 and bean 3 gets id 45.
                    beans3[i].setId(ids3[i + 1]);
                    beans3[i].setName(names3[i + 1]);
                    beans3[i].setImage(images3[i + 1]);
                    beans3[i].setInverseImage(images_b3[i + 1]);
                    beans3[i].setActivityClass(activityClasses3[i + 1]);
                    beans3[i].setUsable(usable3[i + 1]);
                }
            }
            allFunctionModule[3].setFmBeams(beans3);

            allFunctionModule[4] = new SchoolFMBeans();
            allFunctionModule[4].setName("第三方服务");
            // These four open the same activities as the parent catalogue's third-party beans,
            // under other ids.
            int[] ids4 = new int[4];
            ids4[0] = 51;
            ids4[1] = 52;
            ids4[2] = 53;
            ids4[3] = 54;
            String[] names4 = new String[ids4.length];
            int[] images4 = new int[ids4.length];
            int[] images_b4 = new int[ids4.length];
            Class<?>[] activityClasses4 = new Class<?>[ids4.length];
            boolean[] usable4 = new boolean[ids4.length];
            names4[0] = "在线视频";
            images4[0] = R.drawable.zaixianshipin;
            images_b4[0] = R.drawable.zaixianshipinw;
            activityClasses4[0] = StudyOnlineActivity.class;

            names4[1] = "网校";
            images4[1] = R.drawable.kongzhongketang;
            images_b4[1] = R.drawable.kongzhongketangw;
            activityClasses4[1] = WebcastWebActivity.class;

            names4[2] = "电子书";
            images4[2] = R.drawable.dianzishu;
            images_b4[2] = R.drawable.dianzishuw;
            activityClasses4[2] = MyBookshelf.class;

            names4[3] = "移动调研";
            images4[3] = R.drawable.yidongdiaoyan;
            images_b4[3] = R.drawable.yidongdiaoyanw;
            activityClasses4[3] = QuestionnaireActivity.class;

            usable4[0] = usable4[1] = usable4[2] = usable4[3] = true;

            SchoolFMBean[] beans4 = new SchoolFMBean[ids4.length];
            for (int i = 0; i < beans4.length; i++) {
                beans4[i] = new SchoolFMBean();
                if (i < ids4.length) {
                    beans4[i].setId(ids4[i]);
                    beans4[i].setName(names4[i]);
                    beans4[i].setImage(images4[i]);
                    beans4[i].setInverseImage(images_b4[i]);
                    beans4[i].setActivityClass(activityClasses4[i]);
                    beans4[i].setUsable(usable4[i]);
                }
            }
            allFunctionModule[4].setFmBeams(beans4);
            return allFunctionModule;
        }

        @Override
        public void upDateHint(Parcelable[] hintBeen) {
            // Sums into iAll the counts the home grid does not show; only hints of type "15" are
            // read and all others are ignored. Each element must be a
            // HintListBean.DataBean.HintBean, or the cast throws ClassCastException.
            int iAll = 0;
            for (Parcelable parcel : hintBeen) {
                HintListBean.DataBean.HintBean hintBean = (HintListBean.DataBean.HintBean) parcel;
                int c;
                switch (hintBean.getType()) {
                    case "15":
                        String number = hintBean.getNumber();
                        // The count must be an integer string; otherwise Integer.valueOf throws
                        // NumberFormatException out of this method and the "全部" badge is left
                        // unchanged.
                        c = Integer.valueOf(number);
                        // The text is stored as given, so "05" after "5" counts as a change and
                        // raises isChange.
                        if (!hintBean.getNumber().equals(getSchoolFMBeanies()[1].getFmBeams()[1].getInfoHint())) {
                            getSchoolFMBeanies()[1].getFmBeams()[1].setInfoHint(hintBean.getNumber());
                            isChange = true;
                        }
                        // A non-zero count is added to the "全部" badge when the approval item is
                        // not common (type 0). If it is common, the count is added only for
                        // positions from index 7 onward, which the home grid does not show.
                        if (c != 0) {
                            if (getSchoolFMBeanies()[1].getFmBeams()[1].getType() == 0) {
                                iAll += c;
                            } else if (commonFunction.length > 7) {
                                for (int j = 7; j < commonFunction.length; j++) {
                                    if (commonFunction[j].equals(getSchoolFMBeanies()[1].getFmBeams()[1])) {
                                        iAll += c;
                                    }
                                }
                            }
                        }
                        break;
                }
            }
            // iAll always ends as a decimal string, "0" when no count applies, and isChange is
            // raised only when that text differs from the current badge.
            if (!(iAll + "").equals(beanAll.getInfoHint())) {
                isChange = true;
                beanAll.setInfoHint(iAll + "");
            }
        }

        /**
         * Module 0 beans are addressed by position: index 3 is 点星 and index 4 is 行政值周.
         */
        void setWeekPower(WeekBean.TimeBean tb) {
            // An xqcode of "-1" replaces every week-duty hint with xqname and skips the permission
            // checks.
            if (tb.getXqcode() != null && "-1".equals(tb.getXqcode())) {
                for (SchoolFMBean bean : getSchoolFMBeanies()[0].getFmBeams()) {
                    bean.setHint(tb.getXqname());
                }
            } else if (tb.getPower() != null) {
                // Power "1" opens both pages, "2" only 点星, and "0" or "3" neither; any other value
                // changes nothing. Activity classes set here stay on the cached beans, and a later
                // call with lower power only sets hints, without clearing them.
                switch (tb.getPower()) {
                    case "0":
                    case "3":
                        getSchoolFMBeanies()[0].getFmBeams()[3].setHint("没有权限");
                        getSchoolFMBeanies()[0].getFmBeams()[4].setHint("没有权限");
                        break;
                    case "2":
                        getSchoolFMBeanies()[0].getFmBeams()[3].setActivityClass(PointStarActivity.class);
                        getSchoolFMBeanies()[0].getFmBeams()[4].setHint("没有权限");
                        break;
                    case "1":
                        getSchoolFMBeanies()[0].getFmBeams()[3].setActivityClass(PointStarActivity.class);
                        getSchoolFMBeanies()[0].getFmBeams()[4].setActivityClass(WeekLeaderActivity.class);
                        break;
                }
            } else {
                // With neither a "-1" code nor a power, the beans are left unchanged and the
                // static isRefresh flag of GetServerTime is raised.
                GetServerTime.isRefresh = true;
            }
        }
    }

    /**
     * Parent variant: two modules, a separately stored common list, and no badge handling.
     */
    private static class ParentHomeFunction extends HomeFunction {
        ParentHomeFunction(Activity activity) {
            super(activity);
        }


        @Override
        public SchoolFMBean[] getCommonFunction() {
            // Same loading rules as the teacher version, with parent defaults 作业查询, 课程表, 在线学习,
            // 电子书, 家长课堂, 调研问卷 and 成长足迹; all seven defaults exist in the parent catalogue.
            if (isChange) {
                String sid = SPManager.getString(getSPKey(), null);
                if (sid == null) {
                    sid = "61_62_63_64_66_67_68";
                    SPManager.saveString(getSPKey(), sid);
                } else if ("".equals(sid)) {
                    commonFunction = new SchoolFMBean[0];
                    return commonFunction;
                }
                String[] sids = sid.split("_");
                int[] ids = new int[sids.length];
                try {
                    for (int i = 0; i < sids.length; i++) {
                        ids[i] = Integer.valueOf(sids[i]);
                    }
                } catch (NumberFormatException e) {
                    commonFunction = new SchoolFMBean[0];
                    SPManager.saveString(getSPKey(), "");
                    return commonFunction;
                }
                commonFunction = new SchoolFMBean[sids.length];
                List<SchoolFMBean> schoolFMBeanList = getAllFunction();
                for (SchoolFMBean schoolFMBean : schoolFMBeanList) {
                    for (int i = 0; i < sids.length; i++) {
                        if (schoolFMBean.getId() == ids[i]) {
                            schoolFMBean.setType(1);
                            commonFunction[i] = schoolFMBean;
                        }
                    }
                }
                commonFunction = withoutMissing(commonFunction);
                return commonFunction;
            } else {
                return commonFunction;
            }
        }

        @Override
        String getSPKey() {
            // The "parent_" part keeps a parent's list apart from a teacher list stored for the
            // same mobile.
            return "common_function_parent_" + SPManager.getString("mobile", null);
        }

        @Override
        SchoolFMBeans[] getSchoolFMBeanies() {
            if (allFunctionModule != null) {
                return allFunctionModule;
            }
            // Ids are not in catalogue order: 63, 64, 65 and 67 sit in the second module, so the
            // flattened list runs header, 61, 62, 66, 68, 69, header, 63, 64, 65, 67, eleven
            // entries.
            allFunctionModule = new SchoolFMBeans[2];
            allFunctionModule[0] = new SchoolFMBeans();
            allFunctionModule[0].setName("校园服务");
            int[] ids0 = new int[5];
            String[] names0 = new String[ids0.length];
            int[] images0 = new int[ids0.length];
            int[] images_b0 = new int[ids0.length];
            Class<?>[] activityClasses0 = new Class<?>[ids0.length];
            boolean[] usable0 = new boolean[5];

            ids0[0] = 61;
            names0[0] = "作业查询";
            images0[0] = R.drawable.zuoyechaxun;
            images_b0[0] = R.drawable.zuoyechaxunw;
            activityClasses0[0] = HomeworkSearchActivity.class;

            ids0[1] = 62;
            names0[1] = "课程表";
            images0[1] = R.drawable.kechengbiao;
            images_b0[1] = R.drawable.kechengbiaow;
            activityClasses0[1] = ClassFromActivity.class;

            ids0[2] = 66;
            names0[2] = "家长课堂";
            images0[2] = R.drawable.jiazhangketang;
            images_b0[2] = R.drawable.jiazhangw;
            activityClasses0[2] = ParentClassActivity.class;

            ids0[3] = 68;
            names0[3] = "成长足迹";
            images0[3] = R.drawable.chengzhangzuji;
            images_b0[3] = R.drawable.chengzhangzujiw;
            activityClasses0[3] = GrowthFootprintActivity.class;

            ids0[4] = 69;
            names0[4] = "信箱";
            images0[4] = R.drawable.xinxiang;
            images_b0[4] = R.drawable.xinxiangw;
            activityClasses0[4] = EmailActivity.class;

            usable0[0] = usable0[1] = usable0[2] = usable0[3] = usable0[4] = true;

            SchoolFMBean[] beans0 = new SchoolFMBean[ids0.length];
            for (int i = 0; i < beans0.length; i++) {
                beans0[i] = new SchoolFMBean();
                if (i < ids0.length) {
                    beans0[i].setId(ids0[i]);
                    beans0[i].setName(names0[i]);
                    beans0[i].setImage(images0[i]);
                    beans0[i].setInverseImage(images_b0[i]);
                    beans0[i].setActivityClass(activityClasses0[i]);
                    beans0[i].setUsable(usable0[i]);
                }
            }
            allFunctionModule[0].setFmBeams(beans0);

            allFunctionModule[1] = new SchoolFMBeans();
            allFunctionModule[1].setName("第三方服务");
            int[] ids1 = new int[4];
            String[] names1 = new String[ids1.length];
            int[] images1 = new int[ids1.length];
            int[] images_b1 = new int[ids1.length];
            Class<?>[] activityClasses1 = new Class<?>[ids1.length];
            boolean[] usable1 = new boolean[ids1.length];

            ids1[0] = 63;
            names1[0] = "在线学习";
            images1[0] = R.drawable.zaixianshipin;
            images_b1[0] = R.drawable.zaixianshipinw;
            activityClasses1[0] = StudyOnlineActivity.class;

            ids1[1] = 64;
            names1[1] = "电子书";
            images1[1] = R.drawable.dianzishu;
            images_b1[1] = R.drawable.dianzishuw;
            activityClasses1[1] = MyBookshelf.class;

            ids1[2] = 65;
            names1[2] = "网校";
            images1[2] = R.drawable.kongzhongketang;
            images_b1[2] = R.drawable.kongzhongketangw;
            activityClasses1[2] = WebcastWebActivity.class;

            ids1[3] = 67;
            names1[3] = "调研问卷";
            images1[3] = R.drawable.wenjuandiaocha;
            images_b1[3] = R.drawable.wenjuandiaochaw;
            activityClasses1[3] = QuestionnaireActivity.class;

            usable1[0] = usable1[1] = usable1[2] = usable1[3] = true;

            SchoolFMBean[] beans1 = new SchoolFMBean[ids1.length];
            for (int i = 0; i < beans1.length; i++) {
                beans1[i] = new SchoolFMBean();
                if (i < ids1.length) {
                    beans1[i].setId(ids1[i]);
                    beans1[i].setName(names1[i]);
                    beans1[i].setImage(images1[i]);
                    beans1[i].setInverseImage(images_b1[i]);
                    beans1[i].setActivityClass(activityClasses1[i]);
                    beans1[i].setUsable(usable1[i]);
                }
            }
            allFunctionModule[1].setFmBeams(beans1);


            return allFunctionModule;
        }

        /**
         * Parents get no badges: the hints are ignored and the "全部" badge keeps whatever it had.
         */
        @Override
        public void upDateHint(Parcelable[] hintBeen) {

        }
    }

}
