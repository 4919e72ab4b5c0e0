/*
 * Lets the user pick up to five approvers from a teacher list passed in the Intent and returns
 * them numbered in the order chosen. init sorts the list by each name's full pinyin, records in
 * letterNumber where each initial letter first appears, and binds the list and the side letter
 * bar. Tapping a row sets or clears that teacher's order and renumbers the rest, with number
 * tracking the count; dragging on the letter bar jumps the list to the first row for that letter.
 * The complete button sends the whole list, orders included, back as the activity result.
 */
package cn.ixsario.zhxy.ui.logistics.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.TeacherListAdapter;
import cn.ixsario.zhxy.bean.TeacherListBean;
import cn.ixsario.zhxy.utils.PingYinUtil;
import cn.ixsario.zhxy.view.AlphabetView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;

public class ChooseTeacherActivity extends Activity {
    /**
     * A teacher's order is its pick position: 0 means not chosen, 1 to 5 the order picked. The
     * list is sorted in place and sent back as the result.
     */
    private ArrayList<TeacherListBean.TeacherListData.TeacherInfo> teacherList;
    private ListView lv_teacher;
    private AlphabetView av;
    private TextView tv_alphabet;
    private TeacherListAdapter teacherListAdapter;
    /**
     * Index 0 is for the '#' band and holds 0; index i from 1 to 26 holds the first list position
     * whose pinyin starts at or after the i-th lowercase letter.
     */
    private int[] letterNumber;//字母位置
    private int number;// 选取的老师数量
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooseteacher);
        ((TextView) findViewById(R.id.tv_title)).setText("选择审批人");
        init();
    }
    private void init(){
        teacherList=getIntent().getParcelableArrayListExtra("teacherList");
        // number starts from the caller's count so new picks continue after orders already set on
        // the passed list; teacherSort runs before the adapter is built so rows appear sorted.
        number=getIntent().getIntExtra("number",0);
        teacherSort();
        LinearLayout ll_return =(LinearLayout)findViewById(R.id.ll_return);
        TextView tv_complete=(TextView)findViewById(R.id.tv_complete);
        lv_teacher=(ListView)findViewById(R.id.lv_teacher);
        tv_alphabet=(TextView)findViewById(R.id.tv_alphabet);
        av=(AlphabetView)findViewById(R.id.av);
        ll_return.setOnClickListener(onClickListener);
        tv_complete.setOnClickListener(onClickListener);
        teacherListAdapter=new TeacherListAdapter(teacherList,this);
        lv_teacher.setAdapter(teacherListAdapter);
        lv_teacher.setOnItemClickListener(onItemClickListener);
        setAlpabetListener();
    }
    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_return) {
                finish();
            } else if (id == R.id.tv_complete) {
                // At least one pick is required; the result carries the list with its order fields
                // set, plus the count.
                if(number>0){
                    Intent i=new Intent();
                    i.putExtra("teacherList",teacherList);
                    i.putExtra("number",number);
                    setResult( RESULT_OK,i);
                    finish();
                }else {
                    Toast.makeText(ChooseTeacherActivity.this,"请至少选择一个老师",Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final TeacherListAdapter.ViewHolder vh=(TeacherListAdapter.ViewHolder)view.getTag();
            // Selecting gives the next number, so the first tap sets order 1 and the fifth sets 5;
            // a sixth pick is refused with a message.
            if(teacherList.get(position).getOrder()==0){
                if(number<5){
                    number++;
                    teacherList.get(position).setOrder(number);
                    vh.chooseTeacher_type.setSelected(true);
                    vh.chooseTeacher_type.setText(number+"");
                }else {
                    Toast.makeText(ChooseTeacherActivity.this,"最多选择5个老师",Toast.LENGTH_SHORT).show();
                }
            }else {
                // Deselecting closes the gap: with picks 1, 2 and 3, clearing the teacher holding
                // 2 turns the 3 into 2 and number into 2, and the list is redrawn so renumbered
                // rows show their new order.
                int index=teacherList.get(position).getOrder();
                teacherList.get(position).setOrder(0);
                number--;
                for(TeacherListBean.TeacherListData.TeacherInfo teacher:teacherList){
                    if(index<teacher.getOrder()){
                        teacher.setOrder(teacher.getOrder()-1);//大于该老师的序号减一
                    }
                    vh.chooseTeacher_type.setSelected(false);
                    teacherListAdapter.notifyDataSetChanged();
                }
            }

        }
    };
    /**
     * 按老师名称全拼进行排序
     */
    private void teacherSort(){
        letterNumber=new int[27];
        for(TeacherListBean.TeacherListData.TeacherInfo teacher:teacherList){
            teacher.setPinyin(PingYinUtil.getFullSpell(teacher.getName()));//获取老师名称全拼
        }
        // A fresh TeacherInfo instance is passed as the Comparator; the pinyin is set on every
        // teacher beforehand.
        Collections.sort(teacherList,new TeacherListBean.TeacherListData.TeacherInfo());
        letterNumber[0]=0;
        int letterIndex=1;
        int letterCode=letterIndex+96;//当前字母的ASCII码，从 a 开始
        // Example with sorted pinyins "an", "bo", "du": 'a' sets index 1 to 0, 'b' sets index 2 to
        // 1, and 'd' sets both index 3 and 4 to 2, so the missing 'c' jumps to the first 'd' row.
        for(int i=0;i<teacherList.size();i++){
            // Only the first byte of the pinyin is compared, against ASCII codes from 97 ('a') up;
            // an initial below the current letter is skipped.
            byte[] bytes= teacherList.get(i).getPinyin().substring(0, 1).getBytes();
            int firstCode=bytes[0];
            if(letterCode<=firstCode){//首字母不小于当前字母
                for(int l=0;l<=firstCode-letterCode;l++){

                    letterNumber[letterIndex+l]=i;//记录字母在列表中首次出现的位置
                }
                letterIndex=letterIndex+1+(firstCode-letterCode);
                letterCode=letterIndex+96;
                // Stops once index 26 is filled; indexes for letters after the last initial seen
                // are never written and stay 0, the top of the list.
                if(letterIndex==27){
                    break;
                }
            }
        }
    }
    /**
     * 给字母视图注册监听事件
     */
    private void setAlpabetListener(){
        av.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float y=event.getY();
                float height=av.getHeight();
                float ratio=0.037037037f;//即1/27;点中的位置在整个字母的占比，
                // Dividing by 1/27 splits the bar into 27 equal bands: on a 540-pixel bar a touch
                // at y=100 gives 100/540*27 = 5, the band for 'E', whose row comes from
                // letterNumber[5]; touches outside the bar are clamped to 0 to 26.
                int current=(int)(y/height/ratio);//需要跳转的位置
                if(current<0){
                    current=0;
                }else if(current>26){
                    current=26;
                }
                // Band 0 is the '#' drawn at the top of AlphabetView, band i the letter 'A'+i-1.
                String letter=String.valueOf(current==0?'#':(char)(current+64));// 需要跳转的字母
                int pos=letterNumber[current];//需要跳转的字母 出现的在列表的第一个位置，int型表示
                // Down shows the letter overlay and jumps, move keeps jumping as the finger
                // slides, and any other action hides the overlay; returning true keeps the move
                // events coming.
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        tv_alphabet.setVisibility(View.VISIBLE);
                        tv_alphabet.setText(letter);
                        lv_teacher.setSelection(pos);
                        stop(lv_teacher);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        tv_alphabet.setText(letter);
                        lv_teacher.setSelection(pos);
                        stop(lv_teacher);
                        break;
                    default:
                        tv_alphabet.setVisibility(View.GONE);
                        break;
                }
                return true;
            }
        });
    }
    /**
     * 解决在滑动过程中跳转的问题
     */
    private Field mFlingEndField = null;
    private Method mFlingEndMethod = null;
    /**
     * Reaches AbsListView's private mFlingRunnable and calls its endFling so a running fling does
     * not carry the list away from the row just selected; the field and method are looked up once
     * and cached.
     */
    public void stop(ListView lv) {
        if (mFlingEndMethod == null) {
            try {
                mFlingEndField = AbsListView.class.getDeclaredField("mFlingRunnable");
                mFlingEndField.setAccessible(true);
                mFlingEndMethod = mFlingEndField.getType().getDeclaredMethod("endFling");
                mFlingEndMethod.setAccessible(true);
            } catch (Exception e) {
                // If the lookup fails the method stays null, so the lookup is tried again on the
                // next call and nothing is stopped this time.
                mFlingEndMethod = null;
            }
        }
        if (mFlingEndMethod != null) {
            try {
                // Any error while invoking is ignored; the selection set before this call stays in
                // place.
                mFlingEndMethod.invoke(mFlingEndField.get(lv));
            } catch (Exception e) {
            }
        }
    }
}
