/*
 * Maps numeric body-type codes to display strings and drawable ids through two pairs of methods.
 * The OnlyWeight pair handles codes 1 to 3 and returns male_ strings in every case. The full pair
 * handles codes 1 to 9, picking the string by sex and, for some codes, by age. All strings are
 * read through ElneriaApplication's static context.
 */
package com.elneria.international.model.dynamic;

import com.elneria.international.R;
import com.elneria.international.app.ElneriaApplication;

public class BodyTypeArray {
	/**
	 * 仅含体重的分析不能够算出体型
	 */
	public static String getBodyTypeStrInnerOnlyWeight(int type){
		String str="";
		// Code 1 maps to male_8 and code 3 to male_2; code 2 and any other code map to male_5.
		switch (type) {
		case 2:
			str=ElneriaApplication.getContext().getString(R.string.S_bodytype_male_5);
            break;
		case 3:
			str=ElneriaApplication.getContext().getString(R.string.S_bodytype_male_2);
			break;
		case 1:
			str=ElneriaApplication.getContext().getString(R.string.S_bodytype_male_8);
			break;
		default:
			str=ElneriaApplication.getContext().getString(R.string.S_bodytype_male_5);
			break;
		}
		return str;
	}
	public static int getBodyTypeImgResourceOnlyWeight(int type){
		// Unknown codes fall back to body_types_3_1, which none of the listed cases return.
		int resource=R.drawable.body_types_3_1;
		switch (type) {
		case 2:
			resource=R.drawable.body_types_2_2;
            break;
		case 3:
			resource=R.drawable.body_types_3_2;
			break;
		case 1:
			resource=R.drawable.body_types_1_2;
			break;
		default:
			break;
		}
		return resource;
	}
    public static String getBodyTypeStrInner(int type,int sex,int age){
		String str="";
		// Codes 1, 2, 5, 7 and 9 switch to an old_ string when age is above 60, so age 60 itself
		// does not; codes 3, 4, 6 and 8 ignore age. Otherwise sex 1 picks the male_ string, and
		// any other value picks the female_ one.
		switch (type) {
		case 1:
			if(age>60)
				str= ElneriaApplication.getContext().getString(R.string.S_bodytype_old_1);
			else{
				if(sex ==1)
					str= ElneriaApplication.getContext().getString(R.string.S_bodytype_male_1);
				else
					str= ElneriaApplication.getContext().getString(R.string.S_bodytype_female_1);
			}

           break;
		case 2:
			if(age>60)
				str= ElneriaApplication.getContext().getString(R.string.S_bodytype_old_2);
			else{
				if(sex ==1)
					str= ElneriaApplication.getContext().getString(R.string.S_bodytype_male_2);
				else
					str= ElneriaApplication.getContext().getString(R.string.S_bodytype_female_2);
			}

			break;
		case 3:
				if(sex ==1)
					str= ElneriaApplication.getContext().getString(R.string.S_bodytype_male_3);
				else
					str= ElneriaApplication.getContext().getString(R.string.S_bodytype_female_3);
			break;
		case 4:
				if(sex ==1)
					str= ElneriaApplication.getContext().getString(R.string.S_bodytype_male_4);
				else
					str= ElneriaApplication.getContext().getString(R.string.S_bodytype_female_4);

			break;
		case 5:
			// Code 5 uses old_4 and code 7 uses old_3, so the old_ numbering does not follow the
			// code order.
			if(age>60)
				str= ElneriaApplication.getContext().getString(R.string.S_bodytype_old_4);
			else{
				if(sex ==1)
					str= ElneriaApplication.getContext().getString(R.string.S_bodytype_male_5);
				else
					str= ElneriaApplication.getContext().getString(R.string.S_bodytype_female_5);
			}
			break;
		case 6:
				if(sex ==1)
					str= ElneriaApplication.getContext().getString(R.string.S_bodytype_male_6);
				else
					str= ElneriaApplication.getContext().getString(R.string.S_bodytype_female_6);
			break;
		case 7:
			if(age>60)
				str= ElneriaApplication.getContext().getString(R.string.S_bodytype_old_3);
			else{
				if(sex ==1)
					str= ElneriaApplication.getContext().getString(R.string.S_bodytype_male_7);
				else
					str= ElneriaApplication.getContext().getString(R.string.S_bodytype_female_7);
			}
			break;
		case 8:
				if(sex ==1)
					str= ElneriaApplication.getContext().getString(R.string.S_bodytype_male_8);
				else
					str= ElneriaApplication.getContext().getString(R.string.S_bodytype_female_8);
			break;
		case 9:
			if(age>60)
				str= ElneriaApplication.getContext().getString(R.string.S_bodytype_old_5);
			else{
				if(sex ==1)
					str= ElneriaApplication.getContext().getString(R.string.S_bodytype_male_9);
				else
					str= ElneriaApplication.getContext().getString(R.string.S_bodytype_female_9);
			}
			break;
		default:
			// Codes outside 1 to 9 return the error string rather than an empty one.
			str= ElneriaApplication.getContext().getString(R.string.S_bodytype_error);
		}
    	return str;
    }
    public static int getBodyTypeImgResource(int i){
    	// Codes come in rows of three: 1 to 3 map to body_types_3_1 to 3_3, 4 to 6 to 2_1 to 2_3,
    	// and 7 to 9 to 1_1 to 1_3; for example, code 5 gives body_types_2_2. Any other code gets
    	// the same image as code 1.
    	int Resource_value = R.drawable.body_types_3_1;
    	switch (i) {
		case 1:
			Resource_value =R.drawable.body_types_3_1;
			break;
		case 2:
			Resource_value =R.drawable.body_types_3_2;
			break;
		case 3:
			Resource_value =R.drawable.body_types_3_3;
			break;
		case 4:
			Resource_value =R.drawable.body_types_2_1;
			break;
		case 5:
			Resource_value =R.drawable.body_types_2_2;
			break;
		case 6:
			Resource_value =R.drawable.body_types_2_3;
			break;
		case 7:
			Resource_value =R.drawable.body_types_1_1;
			break;
		case 8:
			Resource_value =R.drawable.body_types_1_2;
			break;
		case 9:
			Resource_value =R.drawable.body_types_1_3;
			break;
		default:
			break;
		}
    	return Resource_value;
    }

}
