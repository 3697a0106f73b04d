/*
 * Builds an event-detail page as one header row followed by one row per text paragraph.
 * setListAdapter supplies the paragraphs, two image URL lists and the EventPojo, and it must run
 * before the adapter is shown because getCount and getView read them. Row 0 (type 0) fills the
 * header with the event's pictures, title, dates, times, address, phone, price, type, age range
 * and sign-up reason. It also wires clicks on the avatar and on the address to other activities.
 * Each later row shows paragraph position − 1, with an inline image when an image URL exists at
 * the same index.
 */
package com.bradeza.xueba_android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bradeza.xueba_android.BaiDuMapActivity;
import com.bradeza.xueba_android.R;
import com.bradeza.xueba_android.ShopResourceActivity;
import com.bradeza.xueba_android.base.BaseAdapter;
import com.bradeza.xueba_android.domain.EventPojo;
import com.bradeza.xueba_android.utils.CircleImageView;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.ArrayList;
import java.util.List;

/**
 *         活动详情的adapter
 *
 */
@SuppressLint("InflateParams")
public class EventContentAdapter extends BaseAdapter {
    private Context mcontext = null;
    private LayoutInflater mInflater;
    /**
     * Paragraph texts; each row n from 1 shows textArr[n − 1].
     */
    private String[] textArr;
    /**
     * Image URLs paired by index with paragraphs: paragraph i shows imgList[i] when that index
     * exists.
     */
    private List<String> imgList;
    /**
     * Image URLs shown together under the text, used only when there is a single paragraph and no
     * paired images (see getView).
     */
    private List<String> imgPath;
    private EventPojo eventContentPojo;
    /**
     * One Intent object is shared by both click listeners, which set the target class just before
     * each start.
     */
    private Intent intent;

    public EventContentAdapter(Context context) {
        mcontext = context;
        mInflater = LayoutInflater.from(mcontext);
        imgList = new ArrayList<String>();
        imgPath = new ArrayList<String>();
        intent = new Intent();
    }

    @Override
    public int getCount() {
        // One more than the paragraph count, for the header: three paragraphs give four rows.
        return textArr.length + 1;
    }

    @Override
    public Object getItem(int position) {
        return textArr[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextHolder textHolder = null;
        HeaderHolder headerHolder = null;
        int type = getItemViewType(position);
        if (convertView == null) {
            if (type == 0) {
                convertView = mInflater.inflate(R.layout.text_image_title, null);
                headerHolder = new HeaderHolder();
                headerHolder.age = (TextView) convertView.findViewById(R.id.age);
                headerHolder.type = (TextView) convertView.findViewById(R.id.type);
                headerHolder.money = (TextView) convertView.findViewById(R.id.money);
                headerHolder.phone = (TextView) convertView.findViewById(R.id.phone);
                headerHolder.address = (TextView) convertView.findViewById(R.id.address);
                headerHolder.time = (TextView) convertView.findViewById(R.id.time);
                headerHolder.date = (TextView) convertView.findViewById(R.id.date);
                headerHolder.title = (TextView) convertView.findViewById(R.id.title);
                headerHolder.signUpReason = (TextView) convertView.findViewById(R.id.signUpReason);
                headerHolder.img_bg = (ImageView) convertView.findViewById(R.id.img_bg);
                headerHolder.head = (CircleImageView) convertView.findViewById(R.id.head);
                headerHolder.address_layout = (LinearLayout) convertView.findViewById(R.id.address_layout);
                convertView.setTag(headerHolder);
            } else {
                convertView = mInflater.inflate(R.layout.text_image, null);
                textHolder = new TextHolder();
                textHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                textHolder.text = (TextView) convertView.findViewById(R.id.text);
                textHolder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.image);
                convertView.setTag(textHolder);
            }
        } else {
            if (type == 0) {
                headerHolder = (HeaderHolder) convertView.getTag();
            } else {
                textHolder = (TextHolder) convertView.getTag();
            }
        }
        if (type == 0) {
            // The background falls back to the first image-list entry only when the logo is empty
            // and that list has at least one item.
            if (eventContentPojo.getLogo().equals("") && eventContentPojo.getImage_list().size() > 0)
                setPicassoImg(mcontext, eventContentPojo.getImage_list().get(0), headerHolder.img_bg, R.drawable.imgmr, false);
            else
                setPicassoImg(mcontext, eventContentPojo.getLogo(), headerHolder.img_bg, R.drawable.imgmr, false);
            setPicassoImg(mcontext, eventContentPojo.getHead(), headerHolder.head, R.drawable.headpic, true);
            headerHolder.title.setText(eventContentPojo.getName());
            // Tapping the avatar passes the whole EventPojo as the serializable extra "pojo" to
            // ShopResourceActivity.
            headerHolder.head.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("pojo", eventContentPojo);
                    intent.putExtras(mBundle);
                    intent.setClass(mcontext, ShopResourceActivity.class);
                    mcontext.startActivity(intent);
                }
            });
            // When getAll_year() is 1, a single date is shown if start and end match; otherwise
            // both dates are shown, with hyphens turned into slashes and joined by "-". Any other
            // value shows the all-year text.
            if (eventContentPojo.getAll_year()==1) {
                if (eventContentPojo.getStart_date().equals(eventContentPojo.getEnd_date())) {
                    headerHolder.date.setText(eventContentPojo.getEnd_date());
                } else {
                    headerHolder.date.setText(splitDath(eventContentPojo.getStart_date()) + "-" + splitDath(eventContentPojo.getEnd_date()));
                }
            } else {
                headerHolder.date.setText("全年");
            }
            // An empty start time or end time shows the all-day text instead of a time range.
            if(eventContentPojo.getStart_time().equals("") ||eventContentPojo.getEnd_time().equals("")){
                headerHolder.time.setText("全天");
            }else{
                headerHolder.time.setText(eventContentPojo.getStart_time() + "-" + eventContentPojo.getEnd_time());
            }
            headerHolder.address.setText(eventContentPojo.getAddressDetail());
            headerHolder.phone.setText(eventContentPojo.getPhone());
            // Price rules apply in order. A non-empty data origin or a money value of "-1" shows
            // the ask-the-merchant text, "0-0" or an empty value shows free, and anything else
            // gets the yuan suffix, so "50-100" reads "50-100元".
            if (!eventContentPojo.getDataOrigin().equals("") || eventContentPojo.getMoney().equals("-1")) {
                headerHolder.money.setText("咨询商家");
            } else if (eventContentPojo.getMoney().equals("0-0")||eventContentPojo.getMoney().equals("")) {
                headerHolder.money.setText("免费");
            } else {
                headerHolder.money.setText(eventContentPojo.getMoney() + "元");
            }
            if(eventContentPojo.getType().equals("")){
                headerHolder.type.setText("其他");
            }else{
                headerHolder.type.setText(eventContentPojo.getType());
            }
            // An age of 0 means no age limit; otherwise the min and max ages are shown as a range
            // with the years-old suffix, e.g. 3~6岁.
            if(eventContentPojo.getAge()==0){
                headerHolder.age.setText("年龄不限");
            }else{
                headerHolder.age.setText(eventContentPojo.getMinAge()+"~"+eventContentPojo.getMaxAge()+"岁");
            }
            if (eventContentPojo.getSignUpReason().equals("")) {
                headerHolder.signUpReason.setVisibility(View.GONE);
            } else {
                headerHolder.signUpReason.setText(eventContentPojo.getSignUpReason());
            }
            headerHolder.address.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Without coordinates, a toast says the map cannot be opened. Otherwise the
                    // LatLng string and the address detail go to BaiDuMapActivity.
                    if (eventContentPojo.getLatLng().equals("")) {
                        Toast.makeText(mcontext, "没有获取到经纬度.无法开启地图", Toast.LENGTH_SHORT).show();
                    } else {
                        intent.putExtra("LatLng", eventContentPojo.getLatLng());
                        intent.putExtra("content", eventContentPojo.getAddressDetail());
                        intent.setClass(mcontext, BaiDuMapActivity.class);
                        mcontext.startActivity(intent);
                    }
                }
            });
        } else {
            // Rows after the header are offset by one, so row 1 shows paragraph 0.
            int posion = position - 1;
            String str = textArr[posion];
            // A paragraph made only of a single newline is shown as empty text.
            if (str.equals("\n")) {
                textHolder.text.setText("");
            } else {
                if (str.contains("\n\n\n")) {
                    // replaceAll makes one pass without rescanning, so a run of three newlines
                    // becomes two and a run of four becomes three.
                    str = str.replaceAll("\n\n\n", "\n\n");
                }
                textHolder.text.setText(str);
            }
            // The image is visible only when a URL exists at the paragraph's index. It is shown at
            // aspect ratio 1.33 after its URL passes through YiQiWanTools.getHTTPUrl.
            if (posion < imgList.size()) {
                textHolder.imageView.setAspectRatio(1.33f);
                Uri uri = Uri.parse(YiQiWanTools.getHTTPUrl(imgList.get(posion)));
                textHolder.imageView.setImageURI(uri);
                textHolder.imageView.setVisibility(View.VISIBLE);
            } else {
                textHolder.imageView.setVisibility(View.GONE);
            }
            // All imgPath images are stacked under the text only when there is exactly one
            // paragraph, no paired images and at least one path. In every other case the layout is
            // emptied, so a recycled row keeps no earlier images.
            if (textArr.length == 1 && imgList.size() == 0 && imgPath.size() > 0) {
                addImgView(textHolder.layout);
            } else {
                textHolder.layout.removeAllViews();
            }
        }
        return convertView;
    }

    /**
     * Rebuilds the given layout with one full-width SimpleDraweeView per imgPath entry, each
     * cropped to fill at aspect ratio 1.33.
     */
    public void addImgView(LinearLayout layout) {
        layout.removeAllViews();
        for (int i = 0; i < imgPath.size(); i++) {
            SimpleDraweeView img = new SimpleDraweeView(mcontext);
            img.setAspectRatio(1.33f);
            Uri uri = Uri.parse(YiQiWanTools.getHTTPUrl(imgPath.get(i)));
            img.setImageURI(uri);
            layout.addView(img);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            img.setLayoutParams(lp);
        }
    }

    /**
     * Replaces every hyphen with a slash, so "a-b" becomes "a/b"; strings without a hyphen are
     * returned unchanged.
     */
    public String splitDath(String str) {
        if (str.contains("-")) {
            str = str.replaceAll("-", "/");
        }
        return str;
    }
    static final class TextHolder {
        TextView text;
        SimpleDraweeView imageView;
        LinearLayout layout;
    }

    static final class HeaderHolder {
        TextView title, date, time, address, phone, money, signUpReason,type,age;
        ImageView img_bg;
        CircleImageView head;
        LinearLayout address_layout;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a text row, matching the two
        // types declared by getViewTypeCount.
        int type = 1;
        if (position == 0)
            type = 0;
        return type;
    }

    public void setListAdapter(String[] content, List<String> imgList, List<String> imgPath, EventPojo eventContentPojo) {
        // The paragraph array is kept by reference, while both URL lists are copied into the
        // adapter's own lists.
        this.textArr = content;
        this.imgList.clear();
        this.imgList.addAll(imgList);
        this.imgPath.clear();
        this.imgPath.addAll(imgPath);
        this.eventContentPojo = eventContentPojo;
        notifyDataSetChanged();
    }
}
