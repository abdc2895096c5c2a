/*
 * Two-level category tree: a list of parent nodes, each with name, id, image and an ArrayList of
 * children. The node classes are non-static inner classes, so creating one needs an enclosing
 * instance.
 */
package com.synerel.hd.main.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类树
 */
public class ClassifyCategorysBean {

	public List<ClassifyParentModel> categorys;

	// 二级
	public class ClassifyChildModel {
		public String name;// 分类名
		public int categoryId;// 分类id
		public String image;// 商品图片

		public ClassifyChildModel() {
		}

	}

	// 一级
	public class ClassifyParentModel {
		public String name;// 分类名
		public int categoryId;// 分类id
		public String image;// 商品图片

		public ArrayList<ClassifyChildModel> children;

		public ClassifyParentModel() {
			super();
		}

	}

}
