/*
 * Holds one question, its options and the user's reply in progress. Per-slot answers live in the
 * answer array: setAnswer(String,int) fills one slot, and checkAnswer joins all slots into
 * user_answer and sets is_answer. The array must be installed through setAnswer(String[]) before
 * either of those runs. Attachment ids and image paths are lists that grow by appending.
 */
package com.renletro.youshidao.moudle.more.examination.bean;

import android.util.Log;

import com.renletro.youshidao.my.MyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends MyBean; the class adds no equals or hashCode of its own.
 */
public class Question_list extends MyBean{
    /**
     * 问题id
     */
    private String question_id;

    /**
     * 问题类型
     */
    private String question_type;
    
    /**
     * 问题选项个数
     */
    private int question_option_count;

    /**
     * 问题内容
     */
    private String question_content;

    /**
     * 问题审题思路
     */
    private String question_qsn_guide;
    /**
     * 看好考点
     */
    private String paper_content_point;
    
    /**
     * 问题选项
     */
    private List<ExaminationOptionBean> option_list;

    /**
     * 问题正确答案（1,2,3）
     */
    private String question_answer;

    /**
     * 问题用户选项
     */
    private String user_answer;

    /**
     * 是否已作答
     */
    private boolean is_answer;
    
    /**
     * 用户各项答案
     */
    private String answer[];
    
    /**
     * 问题上传图片id
     */
    private List<String> attach_id;
    /**
     * 问题上传图片 路径
     */
    private List<String> img_info;
    
    /**
     * Returns the live array, so writes through it change this question's answers directly.
     */
    public String[] getAnswer() {
		return answer;
	}
	public void setAnswer(String[] answer) {
		this.answer = answer;
	}
	/**
	 * Needs the answer array set first and position inside its length; a null array or a bad index
	 * throws instead of growing the array. Each call also writes a log line at info level.
	 */
	public void setAnswer(String answer,int position){
		Log.i("info", "setAnswer  answer = "+answer+"  position = "+position);
		this.answer[position] = answer;
	}

	/**
	 * Builds user_answer by joining every slot with commas, turning null slots into empty text so
	 * slot positions survive: {"A", null, "C"} gives "A,,C". An empty array gives "" and leaves
	 * is_answer false; a null array throws.
	 */
	public void checkAnswer(){
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < answer.length; i++) {
			// The comma goes before every slot except the first, so n slots always give n-1
			// commas.
			if (i!=0) {
				sb.append(",");
			}
			if (answer[i]!=null) {
				sb.append(answer[i]);
			}else{
				sb.append("");
			}
		}
		setUser_answer(sb.toString());
		
		// is_answer turns true as soon as any slot holds non-empty text; with {null, "", "B"} the
		// loop returns at index 2.
		for (int i = 0; i < answer.length; i++) {
			if (answer[i]!=null && !answer[i].equals("")) {
				is_answer = true;
				return;
			}
		}
		// Reached only when every slot is null or empty, so a reply of only blanks counts as not
		// answered.
		is_answer = false;
	}
	
	public List<String> getAttach_id() {
		return attach_id;
	}
	/**
	 * 追加附件id
	 * @param attach_id
	 */
	public void setAttach_id(List<String> attach_id) {
		// The first call stores the given list itself; later calls append to it, so ids pile up
		// rather than replace, and passing null once a list is held throws.
		if (this.attach_id == null) {
			this.attach_id = attach_id;
		}else{
			this.attach_id.addAll(attach_id);
		}
	}
	public List<String> getImg_info() {
		return img_info;
	}
	public void setImg_info(List<String> img_info) {
		this.img_info = img_info;
	}
	
	/**
	 * Creates an empty list first so removing from a question with no images never throws; remove
	 * drops only the first equal entry.
	 */
	public void removeImg(String img){
		if (this.img_info==null) {
			this.img_info = new ArrayList<String>();
		}
		this.img_info.remove(img);
	}
	/**
	 * Appends rather than replaces; a null argument throws from addAll.
	 */
	public void addImg_info(List<String> img_info) {
		if (this.img_info==null) {
			this.img_info = new ArrayList<String>();
		}
		this.img_info.addAll(img_info);
	}
	public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getQuestion_id() {
        return this.question_id;
    }

    public void setQuestion_type(String question_type) {
        this.question_type = question_type;
    }

    public String getQuestion_type() {
        return this.question_type;
    }
    
    
    
    public int getQuestion_option_count() {
		return question_option_count;
	}

	public void setQuestion_option_count(int question_option_count) {
		this.question_option_count = question_option_count;
	}

	public void setQuestion_content(String question_content) {
        this.question_content = question_content;
    }

    public String getQuestion_content() {
        return this.question_content;
    }

    public void setQuestion_qsn_guide(String question_qsn_guide) {
        this.question_qsn_guide = question_qsn_guide;
    }

    public String getQuestion_qsn_guide() {
        return this.question_qsn_guide;
    }

    public void setPaper_content_point(String paper_content_point) {
        this.paper_content_point = paper_content_point;
    }

    public String getPaper_content_point() {
        return this.paper_content_point;
    }
    

    public void setQuestion_answer(String question_answer) {
        this.question_answer = question_answer;
    }

    public String getQuestion_answer() {
        return this.question_answer;
    }

    public String getUser_answer() {
		return user_answer;
	}

	public void setUser_answer(String user_answer) {
		this.user_answer = user_answer;
	}

	public boolean isIs_answer() {
		return is_answer;
	}

	public void setIs_answer(boolean is_answer) {
		this.is_answer = is_answer;
	}

	/**
	 * Stores the list by reference; the matching getter is named getExaminationOption_bean.
	 */
	public void setOption_list(List<ExaminationOptionBean> examinationOption_bean) {
		this.option_list = examinationOption_bean;
    }

    public List<ExaminationOptionBean> getExaminationOption_bean() {
        return this.option_list;
    }
}
