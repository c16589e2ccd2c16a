/*
 * Lets the user pick a location from CityDB in two steps: a province list, then either its cities
 * or, for six names treated as municipalities, the areas under that province's first city. The
 * back button's listener is rebound at each step. On the province list it closes the screen, and
 * on the city list it returns to the provinces. Picking an entry sets a RESULT_OK result whose
 * "key_city" extra is "province city", and then finishes.
 */
package com.talsanor.fz.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.adapter.ProvinceCityAdapter;
import com.talsanor.fz.db.CityDB;
import com.talsanor.fz.db.service.CommonService;
import com.talsanor.fz.ui.BaseActivity;
import com.talsanor.fz.ui.MenuActivity;
import com.talsanor.fz.util.Logs;
import com.talsanor.fz.vo.SpinnerCityItem;

import java.util.List;

public class ShowCityActivity extends BaseActivity{
	/*选择省*/
	private ListView listProvince;
	/*选择市*/
	private ListView listCity;
	private CityDB cityDb;
	private String userLocation;
	private TextView titleView;
	private RelativeLayout btnLayout;
	private String cityName;
	private Context context;
	private CommonService commonService;
	private String provinceName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
		context = this;
		listProvince = (ListView)findViewById(R.id.catagery_class);
		listCity = (ListView)findViewById(R.id.catagery_class_sub);
		titleView = (TextView)findViewById(R.id.tvTitle);
		btnLayout = (RelativeLayout)findViewById(R.id.btnLayout);
		titleView.setText(R.string.select_province);
		commonService = new CommonService(context);
		// Same colour choice as the other screens: stored key 42 equal to 0 or 8 makes the title
		// and back icon black.
		int mode = commonService.getCount(42);
		if(mode == 0  || mode == 8){
			titleView.setTextColor(Color.BLACK);
			ImageView backView = (ImageView) findViewById(R.id.iv_back_icon);
			backView.setImageResource(R.drawable.btn_back_black);
		}
		LinearLayout headerLayout = (LinearLayout) findViewById(R.id.title_header);  
		headerLayout.setBackgroundColor(Color.parseColor("#"+MenuActivity.color));
		
		cityDb = new CityDB(context);
		showProvinceList();
	}
	
	
	/**
	 * Reloads provinces on every call and resets back to closing the screen, which is how the city
	 * step returns here.
	 */
	private void showProvinceList() {
		final List<SpinnerCityItem> province = cityDb.getProvinces();
		btnLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick( View arg0) {
				finish();
			}
		});
		listProvince.setAdapter(new ProvinceCityAdapter(context, province));
		listProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long row) {
				// The name is read from the row's text view, so the municipality check and the
				// result use the displayed text.
				TextView name = (TextView) view.findViewById(R.id.item_province);
				provinceName = name.getText().toString();
				// For a municipality, the area list of its first city is shown; this relies on the
				// province having at least one city row.
				if(isMunicipality(provinceName)){
					listCity.setVisibility(View.VISIBLE);
					titleView.setText("选择地区");  
					List<SpinnerCityItem> city = cityDb.getCityByProvincesId(province.get(position).getOrderId());
					showCityList(city.get(0).getOrderId(),1);
					Logs.i("province", city.get(0).getOrderId()+"--------");
					
				}else{
					listCity.setVisibility(View.VISIBLE);
					titleView.setText(R.string.select_city);
					// For any other province, its cities are listed using its order id, with type
					// 0.
					showCityList(province.get(position).getOrderId(),0);
				}
			}
		});
	}
	
	/**
	 * Uses an exact match against the six names, so any other text, even with extra characters,
	 * counts as a province.
	 */
	private boolean isMunicipality(String provinceName) {
		boolean isMunicipality = false;
		final String [] municipality = {"北京","上海","香港","澳门","重庆","天津"};
		for(int i=0;i<municipality.length;i++){
			if(provinceName.equals(municipality[i])){
				isMunicipality = true;
				break;
			}
		}
		return isMunicipality;
	}


	/**
	 * 显示市列表
	 * 位置Id：positionID
	 * 显示类型：type  0：显示市列表  1：显示地区列表 
	 */
	private void showCityList(int positionId,int type) {
		// While this list is showing, back returns to the province list instead of closing.
		btnLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick( View arg0) {
				showProvinceList();
				listCity.setVisibility(View.GONE);
				listProvince.setVisibility(View.VISIBLE);
				titleView.setText(R.string.select_province);
			} 
		});
		final List<SpinnerCityItem> city;
		if(type == 0){
			city = cityDb.getCityByProvincesId(positionId);	
		}else{
			city = cityDb.getAreasByCityID(positionId);
		}
		
		listCity.setAdapter(new ProvinceCityAdapter(context, city));
		// Whether the row is a city or an area, the result joins the province and the picked name
		// with a space, e.g. "A" and "B" give "A B".
		listCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {//重写市列表点击事件
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long row) {
				TextView name = (TextView) view.findViewById(R.id.item_province);
				cityName = name.getText().toString();
				titleView.setText(R.string.edit_profile);
				// The result is set before finish so the calling activity receives it.
				sentCityName(provinceName + " " +cityName);
				finish();
				
			}
		});
	}
	/**将所在城市返回到EditUserProfileActivity*/
	private void sentCityName(String cityName) {
		// With setResult only the extras reach the caller's onActivityResult; the named component
		// is not started.
		Intent data = new Intent(context, EditUserProfileActivity.class);
		data.putExtra("key_city", cityName);
		setResult(Activity.RESULT_OK, data);
	}
}
