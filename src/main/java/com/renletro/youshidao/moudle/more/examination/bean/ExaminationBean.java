/*
 * Holds one exam record as plain fields with getters and setters. Most values, including times,
 * grades, flags and status codes, are kept as text exactly as set, so callers must parse or
 * compare strings themselves. Counters such as test_number, score_sum, content_sum, is_test and
 * count are ints that read 0 until set. Equality and hashing are value-based over almost every
 * field, so two separately built beans with the same data compare equal. Mutating any field that
 * feeds hashCode while the bean sits in a hash-based collection leaves it filed under a stale
 * hash.
 */
package com.renletro.youshidao.moudle.more.examination.bean;

import com.renletro.youshidao.my.MyBean;

/**
 * equals and hashCode below never call the MyBean versions, so any state held by MyBean plays no
 * part in equality or hashing.
 */
public class ExaminationBean extends MyBean{
	
	/**
	 * Null until set, and compared null-safely in equals, so two beans that both lack it still
	 * match on this field.
	 */
	private String paper_id;
	/**
	 * Defaults to 0, and is the one field left out of both hashCode and equals: beans differing
	 * only here count as equal.
	 */
	private int test_number;
	/**
	 * Defaults to 0 and is compared as a plain int in equals and hashCode.
	 */
	private int score_sum;
	/**
	 * Defaults to 0; like score_sum it is mixed into the hash directly as its int value.
	 */
	private int content_sum;
	
    /**
     *  考试id
     */
    private String exam_id;

    /**
     *  考试名称
     */
    private String exam_name;

    /**
     *  考试说明
     */
    private String exam_describe;

    /**
     *  考试状态 0 未开始 1 进行中 2 已结束
     */
    private String exam_status;

    /**
     *  分类id
     */
    private String exam_categoryid;

    /**
     *  考试总时长
     */
    private String exam_total_time;

    /**
     *  开启时间
     */
    private String exam_begin_time;

    /**
     *  结束时间
     */
    private String exam_end_time;

    /**
     *  及格分数
     */
    private String exam_passing_grade;

    /**
     *  答题总次数模式 0 一次 1 多次
     */
    private String exam_times_mode;

    /**
     *  试题是否随机 1 随机 0 不随机
     */
    private String exam_qsn_random_flg;

    /**
     *  考试结果发布时间模式 0 固定 1 活动
     */
    private String exam_publish_result_tm_mode;

    /**
     *  考试结果发布时间
     */
    private String exam_publish_result_tm;

    /**
     *  考试结果是否发布 1 发布 0 不发布
     */
    private String exam_publish_result_flg;

    /**
     *  考试角色
     */
    private String exam_all_person;

    /**
     *  用户报名是否开启 1 开启  0 未开启
     */
    private String exam_user_signup_flg;
    
    /**
	* 用户报名开始时间
	 */
	private String exam_user_signup_time;
	/**
	* 用户报名结束时间
	 */
	private String exam_user_signup_end;

    /**
     *  是否可以二次及格 1 可以  0 不可以
     */
    private String exam_passing_again_flg;

    /**
     *  考试开课 单位
     */
    private String exam_admin;

    /**
     *  更新时间
     */
    private String exam_update_date;

    /**
     *  插入时间
     */
    private String exam_insert_date;

    /**
     *  是否删除 1 已删除  0未删除
     */
    private String exam_is_del;
    
    /**
     * 是否考试专用  1 是
     */
    private int is_test;
    
    /**
     * 答题次数
     */
    private int count;

	public String getPaper_id() {
		return paper_id;
	}

	public void setPaper_id(String paper_id) {
		this.paper_id = paper_id;
	}

	public int getTest_number() {
		return test_number;
	}

	public void setTest_number(int test_number) {
		this.test_number = test_number;
	}

	public int getScore_sum() {
		return score_sum;
	}

	public void setScore_sum(int score_sum) {
		this.score_sum = score_sum;
	}

	public int getContent_sum() {
		return content_sum;
	}

	public void setContent_sum(int content_sum) {
		this.content_sum = content_sum;
	}

	public void setExam_id(String exam_id) {
        this.exam_id = exam_id;
    }

    public String getExam_id() {
        return this.exam_id;
    }

    public void setExam_name(String exam_name) {
        this.exam_name = exam_name;
    }

    public String getExam_name() {
        return this.exam_name;
    }

    public void setExam_describe(String exam_describe) {
        this.exam_describe = exam_describe;
    }

    public String getExam_describe() {
        return this.exam_describe;
    }

    /**
     * Stored as given with no check that it is one of the 0, 1 or 2 codes listed on the field, so
     * a caller testing the status must compare strings, for example "1".equals(getExam_status()).
     */
    public void setExam_status(String exam_status) {
        this.exam_status = exam_status;
    }

    public String getExam_status() {
        return this.exam_status;
    }

    public void setExam_categoryid(String exam_categoryid) {
        this.exam_categoryid = exam_categoryid;
    }

    public String getExam_categoryid() {
        return this.exam_categoryid;
    }

    public void setExam_total_time(String exam_total_time) {
        this.exam_total_time = exam_total_time;
    }

    public String getExam_total_time() {
        return this.exam_total_time;
    }

    public void setExam_begin_time(String exam_begin_time) {
        this.exam_begin_time = exam_begin_time;
    }

    public String getExam_begin_time() {
        return this.exam_begin_time;
    }

    public void setExam_end_time(String exam_end_time) {
        this.exam_end_time = exam_end_time;
    }

    public String getExam_end_time() {
        return this.exam_end_time;
    }

    /**
     * Kept as text, so any score comparison needs the caller to parse it first; a null or
     * non-numeric value is not rejected here.
     */
    public void setExam_passing_grade(String exam_passing_grade) {
        this.exam_passing_grade = exam_passing_grade;
    }

    public String getExam_passing_grade() {
        return this.exam_passing_grade;
    }

    /**
     * Takes the 0 or 1 mode code as a string; no validation happens, so any other text is stored
     * unchanged.
     */
    public void setExam_times_mode(String exam_times_mode) {
        this.exam_times_mode = exam_times_mode;
    }

    public String getExam_times_mode() {
        return this.exam_times_mode;
    }

    /**
     * Holds the 1 or 0 random-order code as text; nothing here shuffles questions, it only records
     * the flag.
     */
    public void setExam_qsn_random_flg(String exam_qsn_random_flg) {
        this.exam_qsn_random_flg = exam_qsn_random_flg;
    }

    public String getExam_qsn_random_flg() {
        return this.exam_qsn_random_flg;
    }

    public void setExam_publish_result_tm_mode(String exam_publish_result_tm_mode) {
        this.exam_publish_result_tm_mode = exam_publish_result_tm_mode;
    }

    public String getExam_publish_result_tm_mode() {
        return this.exam_publish_result_tm_mode;
    }

    

    public String getExam_publish_result_tm() {
		return exam_publish_result_tm;
	}

	public void setExam_publish_result_tm(String exam_publish_result_tm) {
		this.exam_publish_result_tm = exam_publish_result_tm;
	}

	public void setExam_publish_result_flg(String exam_publish_result_flg) {
        this.exam_publish_result_flg = exam_publish_result_flg;
    }

    public String getExam_publish_result_flg() {
        return this.exam_publish_result_flg;
    }

    public void setExam_all_person(String exam_all_person) {
        this.exam_all_person = exam_all_person;
    }

    public String getExam_all_person() {
        return this.exam_all_person;
    }

    public void setExam_user_signup_flg(String exam_user_signup_flg) {
        this.exam_user_signup_flg = exam_user_signup_flg;
    }

    public String getExam_user_signup_flg() {
        return this.exam_user_signup_flg;
    }

    

    public String getExam_user_signup_time() {
		return exam_user_signup_time;
	}

	public void setExam_user_signup_time(String exam_user_signup_time) {
		this.exam_user_signup_time = exam_user_signup_time;
	}

	public String getExam_user_signup_end() {
		return exam_user_signup_end;
	}

	public void setExam_user_signup_end(String exam_user_signup_end) {
		this.exam_user_signup_end = exam_user_signup_end;
	}

	public void setExam_passing_again_flg(String exam_passing_again_flg) {
        this.exam_passing_again_flg = exam_passing_again_flg;
    }

    public String getExam_passing_again_flg() {
        return this.exam_passing_again_flg;
    }

    public void setExam_admin(String exam_admin) {
        this.exam_admin = exam_admin;
    }

    public String getExam_admin() {
        return this.exam_admin;
    }

    public void setExam_update_date(String exam_update_date) {
        this.exam_update_date = exam_update_date;
    }

    public String getExam_update_date() {
        return this.exam_update_date;
    }

    public void setExam_insert_date(String exam_insert_date) {
        this.exam_insert_date = exam_insert_date;
    }

    public String getExam_insert_date() {
        return this.exam_insert_date;
    }

    /**
     * The deleted marker is just stored; setting it to 1 does not remove the bean from anywhere.
     */
    public void setExam_is_del(String exam_is_del) {
        this.exam_is_del = exam_is_del;
    }

    public String getExam_is_del() {
        return this.exam_is_del;
    }

    /**
     * An int, unlike the other flags, so it is compared numerically in equals and hashed by its
     * raw value.
     */
    public void setIs_test(int is_test) {
        this.is_test = is_test;
    }

    public int getIs_test() {
        return this.is_test;
    }

    /**
     * Plain int counter with no range check; negative values are stored as given.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }

	@Override
	public int hashCode() {
		// 31 is the usual odd prime multiplier; each step shifts the running total before the next
		// field is added, so the same values in a different field order give a different hash.
		final int prime = 31;
		// Starting from 1 rather than 0 keeps leading zero-valued fields from vanishing. With
		// content_sum = 2 and count = 0 the first two steps give 31*1+2 = 33, then 31*33+0 = 1023.
		int result = 1;
		// int arithmetic wraps on overflow, which is harmless here because only consistency with
		// equals matters, not the size of the number.
		result = prime * result + content_sum;
		result = prime * result + count;
		// A null string contributes 0, matching equals, which treats two nulls as equal, so equal
		// beans always hash alike.
		result = prime * result + ((exam_admin == null) ? 0 : exam_admin.hashCode());
		result = prime * result + ((exam_all_person == null) ? 0 : exam_all_person.hashCode());
		result = prime * result + ((exam_begin_time == null) ? 0 : exam_begin_time.hashCode());
		result = prime * result + ((exam_categoryid == null) ? 0 : exam_categoryid.hashCode());
		result = prime * result + ((exam_describe == null) ? 0 : exam_describe.hashCode());
		result = prime * result + ((exam_end_time == null) ? 0 : exam_end_time.hashCode());
		result = prime * result + ((exam_id == null) ? 0 : exam_id.hashCode());
		result = prime * result + ((exam_insert_date == null) ? 0 : exam_insert_date.hashCode());
		result = prime * result + ((exam_is_del == null) ? 0 : exam_is_del.hashCode());
		result = prime * result + ((exam_name == null) ? 0 : exam_name.hashCode());
		result = prime * result + ((exam_passing_again_flg == null) ? 0 : exam_passing_again_flg.hashCode());
		result = prime * result + ((exam_passing_grade == null) ? 0 : exam_passing_grade.hashCode());
		result = prime * result + ((exam_publish_result_flg == null) ? 0 : exam_publish_result_flg.hashCode());
		result = prime * result + ((exam_publish_result_tm == null) ? 0 : exam_publish_result_tm.hashCode());
		result = prime * result + ((exam_publish_result_tm_mode == null) ? 0 : exam_publish_result_tm_mode.hashCode());
		result = prime * result + ((exam_qsn_random_flg == null) ? 0 : exam_qsn_random_flg.hashCode());
		result = prime * result + ((exam_status == null) ? 0 : exam_status.hashCode());
		result = prime * result + ((exam_times_mode == null) ? 0 : exam_times_mode.hashCode());
		result = prime * result + ((exam_total_time == null) ? 0 : exam_total_time.hashCode());
		result = prime * result + ((exam_update_date == null) ? 0 : exam_update_date.hashCode());
		result = prime * result + ((exam_user_signup_end == null) ? 0 : exam_user_signup_end.hashCode());
		result = prime * result + ((exam_user_signup_flg == null) ? 0 : exam_user_signup_flg.hashCode());
		result = prime * result + ((exam_user_signup_time == null) ? 0 : exam_user_signup_time.hashCode());
		// Int fields are added by value with no hashing step.
		result = prime * result + is_test;
		result = prime * result + ((paper_id == null) ? 0 : paper_id.hashCode());
		result = prime * result + score_sum;
		// Covers every field equals compares, and test_number is absent from both, so the
		// equals/hashCode contract still holds.
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Same reference is trivially equal, skipping all the field checks.
		if (this == obj) {
			return true;
		}
		// equals must return false for null rather than throw.
		if (obj == null) {
			return false;
		}
		// Uses exact class match, so a subclass instance never equals an ExaminationBean even with
		// identical fields, which keeps equals symmetric.
		if (getClass() != obj.getClass()) {
			return false;
		}
		// The cast cannot fail because the class check just above passed.
		ExaminationBean other = (ExaminationBean) obj;
		// The cheap int comparisons come first so mismatches exit before any string comparison.
		if (content_sum != other.content_sum) {
			return false;
		}
		if (count != other.count) {
			return false;
		}
		// Null-safe pattern repeated for each string: both null counts as equal, one null fails,
		// otherwise String.equals decides.
		if (exam_admin == null) {
			if (other.exam_admin != null) {
				return false;
			}
		} else if (!exam_admin.equals(other.exam_admin)) {
			return false;
		}
		if (exam_all_person == null) {
			if (other.exam_all_person != null) {
				return false;
			}
		} else if (!exam_all_person.equals(other.exam_all_person)) {
			return false;
		}
		if (exam_begin_time == null) {
			if (other.exam_begin_time != null) {
				return false;
			}
		} else if (!exam_begin_time.equals(other.exam_begin_time)) {
			return false;
		}
		if (exam_categoryid == null) {
			if (other.exam_categoryid != null) {
				return false;
			}
		} else if (!exam_categoryid.equals(other.exam_categoryid)) {
			return false;
		}
		if (exam_describe == null) {
			if (other.exam_describe != null) {
				return false;
			}
		} else if (!exam_describe.equals(other.exam_describe)) {
			return false;
		}
		if (exam_end_time == null) {
			if (other.exam_end_time != null) {
				return false;
			}
		} else if (!exam_end_time.equals(other.exam_end_time)) {
			return false;
		}
		if (exam_id == null) {
			if (other.exam_id != null) {
				return false;
			}
		} else if (!exam_id.equals(other.exam_id)) {
			return false;
		}
		if (exam_insert_date == null) {
			if (other.exam_insert_date != null) {
				return false;
			}
		} else if (!exam_insert_date.equals(other.exam_insert_date)) {
			return false;
		}
		if (exam_is_del == null) {
			if (other.exam_is_del != null) {
				return false;
			}
		} else if (!exam_is_del.equals(other.exam_is_del)) {
			return false;
		}
		if (exam_name == null) {
			if (other.exam_name != null) {
				return false;
			}
		} else if (!exam_name.equals(other.exam_name)) {
			return false;
		}
		if (exam_passing_again_flg == null) {
			if (other.exam_passing_again_flg != null) {
				return false;
			}
		} else if (!exam_passing_again_flg.equals(other.exam_passing_again_flg)) {
			return false;
		}
		if (exam_passing_grade == null) {
			if (other.exam_passing_grade != null) {
				return false;
			}
		} else if (!exam_passing_grade.equals(other.exam_passing_grade)) {
			return false;
		}
		if (exam_publish_result_flg == null) {
			if (other.exam_publish_result_flg != null) {
				return false;
			}
		} else if (!exam_publish_result_flg.equals(other.exam_publish_result_flg)) {
			return false;
		}
		if (exam_publish_result_tm == null) {
			if (other.exam_publish_result_tm != null) {
				return false;
			}
		} else if (!exam_publish_result_tm.equals(other.exam_publish_result_tm)) {
			return false;
		}
		if (exam_publish_result_tm_mode == null) {
			if (other.exam_publish_result_tm_mode != null) {
				return false;
			}
		} else if (!exam_publish_result_tm_mode.equals(other.exam_publish_result_tm_mode)) {
			return false;
		}
		if (exam_qsn_random_flg == null) {
			if (other.exam_qsn_random_flg != null) {
				return false;
			}
		} else if (!exam_qsn_random_flg.equals(other.exam_qsn_random_flg)) {
			return false;
		}
		if (exam_status == null) {
			if (other.exam_status != null) {
				return false;
			}
		} else if (!exam_status.equals(other.exam_status)) {
			return false;
		}
		if (exam_times_mode == null) {
			if (other.exam_times_mode != null) {
				return false;
			}
		} else if (!exam_times_mode.equals(other.exam_times_mode)) {
			return false;
		}
		if (exam_total_time == null) {
			if (other.exam_total_time != null) {
				return false;
			}
		} else if (!exam_total_time.equals(other.exam_total_time)) {
			return false;
		}
		if (exam_update_date == null) {
			if (other.exam_update_date != null) {
				return false;
			}
		} else if (!exam_update_date.equals(other.exam_update_date)) {
			return false;
		}
		if (exam_user_signup_end == null) {
			if (other.exam_user_signup_end != null) {
				return false;
			}
		} else if (!exam_user_signup_end.equals(other.exam_user_signup_end)) {
			return false;
		}
		if (exam_user_signup_flg == null) {
			if (other.exam_user_signup_flg != null) {
				return false;
			}
		} else if (!exam_user_signup_flg.equals(other.exam_user_signup_flg)) {
			return false;
		}
		if (exam_user_signup_time == null) {
			if (other.exam_user_signup_time != null) {
				return false;
			}
		} else if (!exam_user_signup_time.equals(other.exam_user_signup_time)) {
			return false;
		}
		// is_test is compared numerically, the same way it is hashed.
		if (is_test != other.is_test) {
			return false;
		}
		if (paper_id == null) {
			if (other.paper_id != null) {
				return false;
			}
		} else if (!paper_id.equals(other.paper_id)) {
			return false;
		}
		if (score_sum != other.score_sum) {
			return false;
		}
		// Reached only when every compared field matched; test_number has not been checked.
		return true;
	}
}
