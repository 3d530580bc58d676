/*
 * Turns a JSON array of category groups into Category beans, each pairing one bigCategory object
 * with an array of its smallCategory entries. Parsing stops at the first malformed group, and the
 * returned list keeps only the groups completed before it.
 */
package com.dorbedor.walktogether.util.json;

import com.dorbedor.walktogether.bean.BigCategory;
import com.dorbedor.walktogether.bean.Category;
import com.dorbedor.walktogether.bean.SmallCategory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类列表接口
 * 
 * */
public class CategoryJson {
	
	public List<Category> json2Category(String Json){
		List<Category> list=new ArrayList<Category>();
		try {
			JSONArray jsonArray=new JSONArray(Json);
			
			for(int i=0;i<jsonArray.length();i++){
				Category ca=new Category();
				JSONObject obj=(JSONObject) jsonArray.get(i);
				JSONObject objb=obj.getJSONObject("bigCategory");
				BigCategory bca=new BigCategory();
				bca.setName(objb.getString("name"));
				bca.setIcon(objb.getString("icon"));
				bca.setParent_id(objb.getInt("parent_id"));
				bca.setCategory_id(objb.getInt("category_id"));
				JSONArray jsonArray2=obj.getJSONArray("smallCategory");
				// The array is sized from the JSON length, so an empty smallCategory array gives a
				// zero-length array rather than null.
				SmallCategory[] scas=new SmallCategory[jsonArray2.length()];
				for(int j=0;j<jsonArray2.length();j++){
					JSONObject objs=(JSONObject) jsonArray2.get(j);
					SmallCategory sca=new SmallCategory();
					sca.setName(objs.getString("name"));
					sca.setCategory_id(objs.getInt("category_id"));
					sca.setParent_id(objs.getInt("parent_id"));
					sca.setIcon(objs.getString("icon"));
					scas[j]=sca;
				}
				ca.setBigCategory(bca);
				ca.setSmallCategory(scas);
				// A group is added only after all its children parse, so a failure partway through
				// never leaves a half-built Category in the list.
				list.add(ca);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
}
