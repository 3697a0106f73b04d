package com.bradeza.xueba_android;

public final class R {
    public static final class anim {
        public static final int loading_animation=0x7f040000;
    }
    public static final class attr {
        public static final int actualImageScaleType=0x7f01000b;
        public static final int backgroundImage=0x7f01000c;
        public static final int border_color=0x7f010029;
        public static final int border_width=0x7f010028;
        public static final int column_count=0x7f010018;
        public static final int column_count_landscape=0x7f01001a;
        public static final int column_count_portrait=0x7f010019;
        public static final int cropImageStyle=0x7f010020;
        public static final int fadeDuration=0x7f010000;
        public static final int fadeEnabled=0x7f010025;
        public static final int failureImage=0x7f010006;
        public static final int failureImageScaleType=0x7f010007;
        public static final int grid_paddingBottom=0x7f01001f;
        public static final int grid_paddingLeft=0x7f01001c;
        public static final int grid_paddingRight=0x7f01001d;
        public static final int grid_paddingTop=0x7f01001e;
        public static final int highlightColor=0x7f010021;
        public static final int item_margin=0x7f01001b;
        public static final int outlineColor=0x7f010027;
        public static final int outlineEnabled=0x7f010026;
        public static final int overlayImage=0x7f01000d;
        public static final int placeholderImage=0x7f010002;
        public static final int placeholderImageScaleType=0x7f010003;
        public static final int pressedStateOverlayImage=0x7f01000e;
        public static final int progressBarAutoRotateInterval=0x7f01000a;
        public static final int progressBarImage=0x7f010008;
        public static final int progressBarImageScaleType=0x7f010009;
        public static final int retryImage=0x7f010004;
        public static final int retryImageScaleType=0x7f010005;
        public static final int roundAsCircle=0x7f01000f;
        public static final int roundBottomLeft=0x7f010014;
        public static final int roundBottomRight=0x7f010013;
        public static final int roundTopLeft=0x7f010011;
        public static final int roundTopRight=0x7f010012;
        public static final int roundWithOverlayColor=0x7f010015;
        public static final int roundedCornerRadius=0x7f010010;
        public static final int roundingBorderColor=0x7f010017;
        public static final int roundingBorderWidth=0x7f010016;
        public static final int showHandles=0x7f010023;
        public static final int showThirds=0x7f010022;
        public static final int style=0x7f010024;
        public static final int viewAspectRatio=0x7f010001;
    }
    public static final class color {
        public static final int bg=0x7f07000f;
        public static final int bg_color=0x7f070007;
        public static final int black=0x7f07000a;
        public static final int black_overlay=0x7f070010;
        public static final int blue=0x7f070003;
        public static final int bule_overlay=0x7f070012;
        public static final int create_title=0x7f070027;
        public static final int crop__button_bar=0x7f07001b;
        public static final int crop__button_text=0x7f07001c;
        public static final int crop__selector_focused=0x7f07001e;
        public static final int crop__selector_pressed=0x7f07001d;
        public static final int event_content=0x7f07001a;
        public static final int event_main_blue=0x7f070022;
        public static final int grey=0x7f070002;
        public static final int grey2=0x7f070014;
        public static final int grgray=0x7f070009;
        public static final int header=0x7f070008;
        public static final int holo_blue=0x7f07001f;
        public static final int homepage=0x7f070024;
        public static final int homepage_change=0x7f070025;
        public static final int homework_title=0x7f070013;
        public static final int light_grey=0x7f070006;
        public static final int line=0x7f070020;
        public static final int line2=0x7f070021;
        public static final int main=0x7f070004;
        public static final int none_color=0x7f070011;
        public static final int pay_result_text=0x7f070026;
        public static final int person_jj_qian=0x7f070018;
        public static final int person_jj_shen=0x7f070019;
        public static final int rad=0x7f070005;
        public static final int select_event_age=0x7f070023;
        public static final int semi_transparent=0x7f07000c;
        public static final int semi_transparent_w=0x7f07000d;
        public static final int shenhui=0x7f070016;
        public static final int text_shadow_color=0x7f07000e;
        public static final int time_color=0x7f070015;
        public static final int user_type=0x7f070017;
        public static final int white=0x7f070001;
        public static final int yellow=0x7f07000b;
        public static final int yinhui=0x7f070000;
    }
    public static final class dimen {
        public static final int activity_height=0x7f080016;
        public static final int activity_horizontal_margin=0x7f080000;
        public static final int activity_vertical_margin=0x7f080001;
        public static final int activity_width=0x7f080015;
        public static final int app_icon_size=0x7f080005;
        public static final int crop__bar_height=0x7f08000b;
        public static final int event_image_height=0x7f080012;
        public static final int event_image_width=0x7f080011;
        public static final int fastscroll_overlay_size=0x7f080008;
        public static final int fastscroll_thumb_height=0x7f08000a;
        public static final int fastscroll_thumb_width=0x7f080009;
        public static final int faux_action_bar_size=0x7f08000c;
        public static final int image_height=0x7f080018;
        public static final int image_width=0x7f080017;
        public static final int list_detail_image_size=0x7f08000d;
        public static final int margin=0x7f080002;
        public static final int mybaby_height=0x7f080014;
        public static final int mybaby_width=0x7f080013;
        public static final int notification_icon_width_height=0x7f080010;
        public static final int status_bar_height=0x7f080007;
        public static final int temp_height=0x7f08001a;
        public static final int temp_width=0x7f080019;
        public static final int thumbnail_height=0x7f080004;
        public static final int thumbnail_width=0x7f080003;
        public static final int toast_y_offset=0x7f080006;
        public static final int widget_min_height=0x7f08000f;
        public static final int widget_min_width=0x7f08000e;
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int about_blue=0x7f020001;
        public static final int about_g=0x7f020002;
        public static final int about_img=0x7f020003;
        public static final int about_red=0x7f020004;
        public static final int about_y=0x7f020005;
        public static final int address_icon=0x7f020006;
        public static final int address_tag=0x7f020007;
        public static final int alipay=0x7f020008;
        public static final int audio_time=0x7f020009;
        public static final int auth_follow_cb_chd=0x7f02000a;
        public static final int auth_follow_cb_unc=0x7f02000b;
        public static final int auth_title_back=0x7f02000c;
        public static final int baby_background=0x7f02000d;
        public static final int baby_blue=0x7f02000e;
        public static final int baby_boy=0x7f02000f;
        public static final int baby_del=0x7f020010;
        public static final int baby_girl=0x7f020011;
        public static final int baby_other=0x7f020012;
        public static final int baby_red=0x7f020013;
        public static final int baby_sun=0x7f020014;
        public static final int baby_update=0x7f020015;
        public static final int back=0x7f020016;
        public static final int back2=0x7f020017;
        public static final int backtm=0x7f020018;
        public static final int balloon_l_selector=0x7f020019;
        public static final int balloon_r_selector=0x7f02001a;
        public static final int bendi=0x7f02001b;
        public static final int bg_add=0x7f02001c;
        public static final int biaoqian=0x7f02001d;
        public static final int big_bg=0x7f02001e;
        public static final int big_dian=0x7f02001f;
        public static final int blue_point=0x7f020020;
        public static final int bofang=0x7f020021;
        public static final int btn=0x7f020022;
        public static final int btn02=0x7f020023;
        public static final int btn3=0x7f020024;
        public static final int btn_back_nor=0x7f020025;
        public static final int btn_background=0x7f020026;
        public static final int btn_blue=0x7f020027;
        public static final int btn_cancel_back=0x7f020028;
        public static final int btn_event_main=0x7f020029;
        public static final int btn_event_main2=0x7f02002a;
        public static final int btn_event_main3=0x7f02002b;
        public static final int btn_event_main4=0x7f02002c;
        public static final int btn_event_main5=0x7f02002d;
        public static final int btn_event_main6=0x7f02002e;
        public static final int btn_event_main7=0x7f02002f;
        public static final int btn_event_main8=0x7f020030;
        public static final int btn_hui=0x7f020031;
        public static final int btn_select=0x7f020032;
        public static final int btn_timeline=0x7f020033;
        public static final int btn_unbackground=0x7f020034;
        public static final int btn_unselect=0x7f020035;
        public static final int camera=0x7f020036;
        public static final int camera_icon=0x7f020037;
        public static final int cat=0x7f020038;
        public static final int change=0x7f020039;
        public static final int chat_bottombar_btn_selector=0x7f02003a;
        public static final int chat_editview_style=0x7f02003b;
        public static final int chat_left=0x7f02003c;
        public static final int chat_right=0x7f02003d;
        public static final int chat_send_hover_style=0x7f02003e;
        public static final int chat_send_style=0x7f02003f;
        public static final int chat_time_block=0x7f020040;
        public static final int city_down=0x7f020041;
        public static final int classic_platform_corners_bg=0x7f020042;
        public static final int close=0x7f020043;
        public static final int cover=0x7f020044;
        public static final int crop__divider=0x7f020045;
        public static final int crop__ic_cancel=0x7f020046;
        public static final int crop__ic_done=0x7f020047;
        public static final int crop__selectable_background=0x7f020048;
        public static final int crop__texture=0x7f020049;
        public static final int crop__tile=0x7f02004a;
        public static final int crown=0x7f02004b;
        public static final int customer_audio_bg_l=0x7f02004c;
        public static final int dot_gray=0x7f02004d;
        public static final int dot_selector=0x7f02004e;
        public static final int dot_white=0x7f02004f;
        public static final int downline=0x7f020050;
        public static final int edittext_back=0x7f020051;
        public static final int empty_photo=0x7f020052;
        public static final int event_address_icon=0x7f020053;
        public static final int event_bg=0x7f020054;
        public static final int event_bg_text=0x7f020055;
        public static final int event_comment=0x7f020056;
        public static final int event_content=0x7f020057;
        public static final int event_content_icon=0x7f020058;
        public static final int event_content_more=0x7f020059;
        public static final int event_item=0x7f02005a;
        public static final int event_like_no=0x7f02005b;
        public static final int event_like_yes=0x7f02005c;
        public static final int event_money_icon=0x7f02005d;
        public static final int event_phone_icon=0x7f02005e;
        public static final int event_select=0x7f02005f;
        public static final int event_tag_left_onclick=0x7f020060;
        public static final int event_tag_left_unonclick=0x7f020061;
        public static final int event_tag_right_onclick=0x7f020062;
        public static final int event_tag_right_unonclick=0x7f020063;
        public static final int event_time_icon=0x7f020064;
        public static final int event_title=0x7f020065;
        public static final int event_type_icon=0x7f020066;
        public static final int event_userlimit=0x7f020067;
        public static final int exit_student=0x7f020068;
        public static final int focus_focusing=0x7f020069;
        public static final int food_rating_bar_full=0x7f02006a;
        public static final int food_rating_bar_full_big=0x7f02006b;
        public static final int found=0x7f02006c;
        public static final int found1=0x7f02006d;
        public static final int found2=0x7f02006e;
        public static final int found3=0x7f02006f;
        public static final int found4=0x7f020070;
        public static final int found_img=0x7f020071;
        public static final int found_y=0x7f020072;
        public static final int geren=0x7f020073;
        public static final int gray_point=0x7f020074;
        public static final int guanyu=0x7f020075;
        public static final int guide01=0x7f020076;
        public static final int guide02=0x7f020077;
        public static final int guide03=0x7f020078;
        public static final int guide_btn=0x7f020079;
        public static final int headpic=0x7f02007a;
        public static final int homepage=0x7f02007b;
        public static final int homepage_tag=0x7f02007c;
        public static final int homepage_y=0x7f02007d;
        public static final int homeuser=0x7f02007e;
        public static final int hotkey_onclick=0x7f02007f;
        public static final int hotkey_unonclick=0x7f020080;
        public static final int huangguan=0x7f020081;
        public static final int hw_logo=0x7f020082;
        public static final int i1=0x7f020083;
        public static final int i2=0x7f020084;
        public static final int i3=0x7f020085;
        public static final int ic_launcher=0x7f020086;
        public static final int iconfont_ditubiaodian=0x7f020087;
        public static final int iconfont_fenxiang=0x7f020088;
        public static final int img_bg=0x7f020089;
        public static final int img_cancel=0x7f02008a;
        public static final int img_null=0x7f02008b;
        public static final int imgbg=0x7f02008c;
        public static final int imgdelete=0x7f02008d;
        public static final int imgerror=0x7f02008e;
        public static final int imgmr=0x7f02008f;
        public static final int invite=0x7f020090;
        public static final int jt=0x7f020091;
        public static final int kejian=0x7f020092;
        public static final int kejian2=0x7f020093;
        public static final int laoshi=0x7f020094;
        public static final int layout_bg=0x7f020095;
        public static final int light_blue_point=0x7f020096;
        public static final int like=0x7f020097;
        public static final int like_no=0x7f020098;
        public static final int like_null=0x7f020099;
        public static final int like_yes=0x7f02009a;
        public static final int loading_bg=0x7f02009b;
        public static final int loading_x=0x7f02009c;
        public static final int login_bg=0x7f02009d;
        public static final int login_btn=0x7f02009e;
        public static final int login_cat=0x7f02009f;
        public static final int login_cat_down=0x7f0200a0;
        public static final int login_cat_top=0x7f0200a1;
        public static final int login_text=0x7f0200a2;
        public static final int logo_bluetooth=0x7f0200a3;
        public static final int logo_douban=0x7f0200a4;
        public static final int logo_dropbox=0x7f0200a5;
        public static final int logo_email=0x7f0200a6;
        public static final int logo_evernote=0x7f0200a7;
        public static final int logo_facebook=0x7f0200a8;
        public static final int logo_facebookmessenger=0x7f0200a9;
        public static final int logo_flickr=0x7f0200aa;
        public static final int logo_foursquare=0x7f0200ab;
        public static final int logo_googleplus=0x7f0200ac;
        public static final int logo_instagram=0x7f0200ad;
        public static final int logo_instapaper=0x7f0200ae;
        public static final int logo_kaixin=0x7f0200af;
        public static final int logo_kakaostory=0x7f0200b0;
        public static final int logo_kakaotalk=0x7f0200b1;
        public static final int logo_laiwang=0x7f0200b2;
        public static final int logo_laiwangmoments=0x7f0200b3;
        public static final int logo_line=0x7f0200b4;
        public static final int logo_linkedin=0x7f0200b5;
        public static final int logo_mingdao=0x7f0200b6;
        public static final int logo_neteasemicroblog=0x7f0200b7;
        public static final int logo_pinterest=0x7f0200b8;
        public static final int logo_pocket=0x7f0200b9;
        public static final int logo_qq=0x7f0200ba;
        public static final int logo_qzone=0x7f0200bb;
        public static final int logo_renren=0x7f0200bc;
        public static final int logo_shortmessage=0x7f0200bd;
        public static final int logo_sinaweibo=0x7f0200be;
        public static final int logo_sohumicroblog=0x7f0200bf;
        public static final int logo_sohusuishenkan=0x7f0200c0;
        public static final int logo_tencentweibo=0x7f0200c1;
        public static final int logo_tumblr=0x7f0200c2;
        public static final int logo_twitter=0x7f0200c3;
        public static final int logo_vkontakte=0x7f0200c4;
        public static final int logo_wechat=0x7f0200c5;
        public static final int logo_wechatfavorite=0x7f0200c6;
        public static final int logo_wechatmoments=0x7f0200c7;
        public static final int logo_whatsapp=0x7f0200c8;
        public static final int logo_yixin=0x7f0200c9;
        public static final int logo_yixinmoments=0x7f0200ca;
        public static final int logo_youdao=0x7f0200cb;
        public static final int mask=0x7f0200cc;
        public static final int message=0x7f0200cd;
        public static final int message_y=0x7f0200ce;
        public static final int my=0x7f0200cf;
        public static final int my_baby=0x7f0200d0;
        public static final int my_collect=0x7f0200d1;
        public static final int my_events=0x7f0200d2;
        public static final int my_shop=0x7f0200d3;
        public static final int my_y=0x7f0200d4;
        public static final int myicon=0x7f0200d5;
        public static final int news_item_bg=0x7f0200d6;
        public static final int other=0x7f0200d7;
        public static final int overdue=0x7f0200d8;
        public static final int paizhao=0x7f0200d9;
        public static final int pay_number=0x7f0200da;
        public static final int pay_result_no=0x7f0200db;
        public static final int pay_result_yes=0x7f0200dc;
        public static final int pay_select=0x7f0200dd;
        public static final int personal=0x7f0200de;
        public static final int personal2=0x7f0200df;
        public static final int personal3=0x7f0200e0;
        public static final int personal_add=0x7f0200e1;
        public static final int personal_del=0x7f0200e2;
        public static final int phone=0x7f0200e3;
        public static final int photo_btn=0x7f0200e4;
        public static final int photo_img=0x7f0200e5;
        public static final int pic_choose_selector=0x7f0200e6;
        public static final int pin=0x7f0200e7;
        public static final int pinglun=0x7f0200e8;
        public static final int pinglun2=0x7f0200e9;
        public static final int pl_xc=0x7f0200ea;
        public static final int pl_xj=0x7f0200eb;
        public static final int point_chose=0x7f0200ec;
        public static final int point_unchoose=0x7f0200ed;
        public static final int qh=0x7f0200ee;
        public static final int qp_l=0x7f0200ef;
        public static final int qp_l_h=0x7f0200f0;
        public static final int qp_r=0x7f0200f1;
        public static final int qp_r_h=0x7f0200f2;
        public static final int qq=0x7f0200f3;
        public static final int qrcode=0x7f0200f4;
        public static final int question=0x7f0200f5;
        public static final int question_null=0x7f0200f6;
        public static final int red_point=0x7f0200f7;
        public static final int renzheng=0x7f0200f8;
        public static final int resource_null=0x7f0200f9;
        public static final int room_select=0x7f0200fa;
        public static final int room_select_big=0x7f0200fb;
        public static final int room_unselect=0x7f0200fc;
        public static final int room_unselect_big=0x7f0200fd;
        public static final int sad_icon=0x7f0200fe;
        public static final int scrollbar_handle_accelerated_anim2=0x7f0200ff;
        public static final int select=0x7f020100;
        public static final int select2=0x7f020101;
        public static final int select_yes=0x7f020102;
        public static final int sendfail=0x7f020103;
        public static final int shape=0x7f020104;
        public static final int share=0x7f020105;
        public static final int share_vp_back=0x7f020106;
        public static final int shop_edit=0x7f020107;
        public static final int shop_exit=0x7f020108;
        public static final int shop_person=0x7f020109;
        public static final int shoucang=0x7f02010a;
        public static final int sina=0x7f02010b;
        public static final int sina_weibo=0x7f02010c;
        public static final int skyblue_actionbar_back_btn=0x7f02010d;
        public static final int skyblue_actionbar_ok_btn=0x7f02010e;
        public static final int skyblue_editpage_bg=0x7f02010f;
        public static final int skyblue_editpage_close=0x7f020110;
        public static final int skyblue_editpage_divider=0x7f020111;
        public static final int skyblue_editpage_image_bg=0x7f020112;
        public static final int skyblue_editpage_image_remove=0x7f020113;
        public static final int skyblue_logo_baidutieba=0x7f020114;
        public static final int skyblue_logo_baidutieba_checked=0x7f020115;
        public static final int skyblue_logo_bluetooth=0x7f020116;
        public static final int skyblue_logo_bluetooth_checked=0x7f020117;
        public static final int skyblue_logo_douban=0x7f020118;
        public static final int skyblue_logo_douban_checked=0x7f020119;
        public static final int skyblue_logo_dropbox=0x7f02011a;
        public static final int skyblue_logo_dropbox_checked=0x7f02011b;
        public static final int skyblue_logo_email=0x7f02011c;
        public static final int skyblue_logo_email_checked=0x7f02011d;
        public static final int skyblue_logo_evernote=0x7f02011e;
        public static final int skyblue_logo_evernote_checked=0x7f02011f;
        public static final int skyblue_logo_facebook=0x7f020120;
        public static final int skyblue_logo_facebook_checked=0x7f020121;
        public static final int skyblue_logo_facebookmessenger=0x7f020122;
        public static final int skyblue_logo_facebookmessenger_checked=0x7f020123;
        public static final int skyblue_logo_flickr=0x7f020124;
        public static final int skyblue_logo_flickr_checked=0x7f020125;
        public static final int skyblue_logo_foursquare=0x7f020126;
        public static final int skyblue_logo_foursquare_checked=0x7f020127;
        public static final int skyblue_logo_googleplus=0x7f020128;
        public static final int skyblue_logo_googleplus_checked=0x7f020129;
        public static final int skyblue_logo_instagram=0x7f02012a;
        public static final int skyblue_logo_instagram_checked=0x7f02012b;
        public static final int skyblue_logo_instapaper=0x7f02012c;
        public static final int skyblue_logo_instapaper_checked=0x7f02012d;
        public static final int skyblue_logo_kaixin=0x7f02012e;
        public static final int skyblue_logo_kaixin_checked=0x7f02012f;
        public static final int skyblue_logo_kakaostory=0x7f020130;
        public static final int skyblue_logo_kakaostory_checked=0x7f020131;
        public static final int skyblue_logo_kakaotalk=0x7f020132;
        public static final int skyblue_logo_kakaotalk_checked=0x7f020133;
        public static final int skyblue_logo_laiwangmoments=0x7f020134;
        public static final int skyblue_logo_laiwangmoments_checked=0x7f020135;
        public static final int skyblue_logo_line=0x7f020136;
        public static final int skyblue_logo_line_checked=0x7f020137;
        public static final int skyblue_logo_linkedin=0x7f020138;
        public static final int skyblue_logo_linkedin_checked=0x7f020139;
        public static final int skyblue_logo_mingdao=0x7f02013a;
        public static final int skyblue_logo_mingdao_checked=0x7f02013b;
        public static final int skyblue_logo_neteasemicroblog=0x7f02013c;
        public static final int skyblue_logo_neteasemicroblog_checked=0x7f02013d;
        public static final int skyblue_logo_pinterest=0x7f02013e;
        public static final int skyblue_logo_pinterest_checked=0x7f02013f;
        public static final int skyblue_logo_pocket=0x7f020140;
        public static final int skyblue_logo_pocket_checked=0x7f020141;
        public static final int skyblue_logo_qq=0x7f020142;
        public static final int skyblue_logo_qq_checked=0x7f020143;
        public static final int skyblue_logo_qzone=0x7f020144;
        public static final int skyblue_logo_qzone_checked=0x7f020145;
        public static final int skyblue_logo_renren=0x7f020146;
        public static final int skyblue_logo_renren_checked=0x7f020147;
        public static final int skyblue_logo_shortmessage=0x7f020148;
        public static final int skyblue_logo_shortmessage_checked=0x7f020149;
        public static final int skyblue_logo_sinaweibo=0x7f02014a;
        public static final int skyblue_logo_sinaweibo_checked=0x7f02014b;
        public static final int skyblue_logo_sohumicroblog=0x7f02014c;
        public static final int skyblue_logo_sohumicroblog_checked=0x7f02014d;
        public static final int skyblue_logo_sohusuishenkan=0x7f02014e;
        public static final int skyblue_logo_sohusuishenkan_checked=0x7f02014f;
        public static final int skyblue_logo_tencentweibo=0x7f020150;
        public static final int skyblue_logo_tencentweibo_checked=0x7f020151;
        public static final int skyblue_logo_tumblr=0x7f020152;
        public static final int skyblue_logo_tumblr_checked=0x7f020153;
        public static final int skyblue_logo_twitter=0x7f020154;
        public static final int skyblue_logo_twitter_checked=0x7f020155;
        public static final int skyblue_logo_vkontakte=0x7f020156;
        public static final int skyblue_logo_vkontakte_checked=0x7f020157;
        public static final int skyblue_logo_wechat=0x7f020158;
        public static final int skyblue_logo_wechat_checked=0x7f020159;
        public static final int skyblue_logo_wechatfavorite=0x7f02015a;
        public static final int skyblue_logo_wechatfavorite_checked=0x7f02015b;
        public static final int skyblue_logo_wechatmoments=0x7f02015c;
        public static final int skyblue_logo_wechatmoments_checked=0x7f02015d;
        public static final int skyblue_logo_whatsapp=0x7f02015e;
        public static final int skyblue_logo_whatsapp_checked=0x7f02015f;
        public static final int skyblue_logo_yixin=0x7f020160;
        public static final int skyblue_logo_yixin_checked=0x7f020161;
        public static final int skyblue_logo_yixinmoments=0x7f020162;
        public static final int skyblue_logo_yixinmoments_checked=0x7f020163;
        public static final int skyblue_logo_youdao=0x7f020164;
        public static final int skyblue_logo_youdao_checked=0x7f020165;
        public static final int skyblue_platform_checked=0x7f020166;
        public static final int skyblue_platform_checked_disabled=0x7f020167;
        public static final int skyblue_platform_list_item=0x7f020168;
        public static final int skyblue_platform_list_item_selected=0x7f020169;
        public static final int skyblue_platform_list_selector=0x7f02016a;
        public static final int small_dian=0x7f02016b;
        public static final int smile_icon=0x7f02016c;
        public static final int ssdk_auth_title_back=0x7f02016d;
        public static final int ssdk_back_arr=0x7f02016e;
        public static final int ssdk_logo=0x7f02016f;
        public static final int ssdk_oks_ptr_ptr=0x7f020170;
        public static final int ssdk_oks_shake_to_share_back=0x7f020171;
        public static final int ssdk_oks_yaoyiyao=0x7f020172;
        public static final int ssdk_title_div=0x7f020173;
        public static final int student=0x7f020174;
        public static final int sx=0x7f020175;
        public static final int systemmessage=0x7f020176;
        public static final int tag_background=0x7f020177;
        public static final int tag_background_hui=0x7f020178;
        public static final int takephoto_close=0x7f020179;
        public static final int takephoto_enter=0x7f02017a;
        public static final int teacher_resource_btn=0x7f02017b;
        public static final int tel_icon=0x7f02017c;
        public static final int time_icon=0x7f02017d;
        public static final int title_back=0x7f02017e;
        public static final int title_shadow=0x7f02017f;
        public static final int topanddownline=0x7f020180;
        public static final int umeng_common_gradient_green=0x7f020181;
        public static final int umeng_common_gradient_orange=0x7f020182;
        public static final int umeng_common_gradient_red=0x7f020183;
        public static final int umeng_update_btn_check_off_focused_holo_light=0x7f020184;
        public static final int umeng_update_btn_check_off_holo_light=0x7f020185;
        public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f020186;
        public static final int umeng_update_btn_check_on_focused_holo_light=0x7f020187;
        public static final int umeng_update_btn_check_on_holo_light=0x7f020188;
        public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f020189;
        public static final int umeng_update_button_cancel_bg_focused=0x7f02018a;
        public static final int umeng_update_button_cancel_bg_normal=0x7f02018b;
        public static final int umeng_update_button_cancel_bg_selector=0x7f02018c;
        public static final int umeng_update_button_cancel_bg_tap=0x7f02018d;
        public static final int umeng_update_button_check_selector=0x7f02018e;
        public static final int umeng_update_button_close_bg_selector=0x7f02018f;
        public static final int umeng_update_button_ok_bg_focused=0x7f020190;
        public static final int umeng_update_button_ok_bg_normal=0x7f020191;
        public static final int umeng_update_button_ok_bg_selector=0x7f020192;
        public static final int umeng_update_button_ok_bg_tap=0x7f020193;
        public static final int umeng_update_close_bg_normal=0x7f020194;
        public static final int umeng_update_close_bg_tap=0x7f020195;
        public static final int umeng_update_dialog_bg=0x7f020196;
        public static final int umeng_update_title_bg=0x7f020197;
        public static final int umeng_update_wifi_disable=0x7f020198;
        public static final int update=0x7f020199;
        public static final int update_bg=0x7f02019a;
        public static final int videobg=0x7f02019b;
        public static final int welcome=0x7f02019c;
        public static final int welcome_360=0x7f02019d;
        public static final int wen=0x7f02019e;
        public static final int white_point=0x7f02019f;
        public static final int work_main_adapter_bg=0x7f0201a0;
        public static final int work_over=0x7f0201a1;
        public static final int wxwb=0x7f0201a2;
        public static final int xian=0x7f0201a3;
        public static final int xinxi=0x7f0201a4;
        public static final int xlistview_arrow=0x7f0201a5;
        public static final int xue=0x7f0201a6;
        public static final int yaoqing=0x7f0201a7;
        public static final int yuyin=0x7f0201a8;
        public static final int zan=0x7f0201a9;
        public static final int zuopin=0x7f0201aa;
    }
    public static final class id {
        public static final int Count=0x7f0b00b9;
        public static final int Login=0x7f0b0093;
        public static final int My_layout=0x7f0b0025;
        public static final int ResForgetLayout=0x7f0b0094;
        public static final int about=0x7f0b009e;
        public static final int accordion=0x7f0b0003;
        public static final int action_settings=0x7f0b011e;
        public static final int actionbarLayout=0x7f0b00e2;
        public static final int activityName=0x7f0b00a9;
        public static final int add=0x7f0b003c;
        public static final int address=0x7f0b006a;
        public static final int address_layout=0x7f0b0103;
        public static final int age=0x7f0b0106;
        public static final int age_layout=0x7f0b00d8;
        public static final int always=0x7f0b0000;
        public static final int app_ratingbar=0x7f0b011d;
        public static final int atDescTextView=0x7f0b00ee;
        public static final int atLayout=0x7f0b00e9;
        public static final int atTextView=0x7f0b00ed;
        public static final int baby=0x7f0b009d;
        public static final int babyName=0x7f0b00ff;
        public static final int backImageView=0x7f0b00f1;
        public static final int bg=0x7f0b003d;
        public static final int bg_layout=0x7f0b00cf;
        public static final int black=0x7f0b00bf;
        public static final int bottom_layout=0x7f0b00d1;
        public static final int brand_city=0x7f0b0048;
        public static final int brand_type=0x7f0b0049;
        public static final int btn=0x7f0b0070;
        public static final int btn_cancel=0x7f0b0066;
        public static final int btn_done=0x7f0b0067;
        public static final int btn_shutter=0x7f0b004e;
        public static final int buy=0x7f0b0109;
        public static final int camera_surfaceview=0x7f0b004c;
        public static final int catTop=0x7f0b0090;
        public static final int change=0x7f0b0079;
        public static final int change_layout=0x7f0b007a;
        public static final int changing=0x7f0b0001;
        public static final int chat=0x7f0b00df;
        public static final int chat_main=0x7f0b0047;
        public static final int checkedImageView=0x7f0b00f6;
        public static final int city=0x7f0b0076;
        public static final int city_layout=0x7f0b0075;
        public static final int close=0x7f0b008e;
        public static final int closeImageView=0x7f0b00e6;
        public static final int collect_event=0x7f0b009c;
        public static final int comment_layout=0x7f0b0053;
        public static final int commint=0x7f0b0072;
        public static final int consumerCode=0x7f0b00b3;
        public static final int consumerCode_text=0x7f0b00b2;
        public static final int content=0x7f0b0013;
        public static final int contentItem=0x7f0b0056;
        public static final int content_iv=0x7f0b0057;
        public static final int content_tv=0x7f0b0059;
        public static final int cover_layout=0x7f0b00fc;
        public static final int create=0x7f0b010a;
        public static final int crop_image=0x7f0b0065;
        public static final int crown=0x7f0b006d;
        public static final int cubein=0x7f0b0004;
        public static final int cubeout=0x7f0b0005;
        public static final int date=0x7f0b0102;
        public static final int dath=0x7f0b00c1;
        public static final int del=0x7f0b0036;
        public static final int delete=0x7f0b00a3;
        public static final int description=0x7f0b00dc;
        public static final int dialog_view=0x7f0b008c;
        public static final int diver=0x7f0b002c;
        public static final int divider=0x7f0b00e7;
        public static final int done_cancel_bar=0x7f0b0064;
        public static final int dot=0x7f0b0086;
        public static final int dots=0x7f0b00a1;
        public static final int edit=0x7f0b0054;
        public static final int editLayout=0x7f0b0034;
        public static final int exit=0x7f0b0010;
        public static final int fg=0x7f0b007d;
        public static final int fliphorizontal=0x7f0b0006;
        public static final int flipvertical=0x7f0b0007;
        public static final int follow=0x7f0b00de;
        public static final int forget_password=0x7f0b0095;
        public static final int fouse=0x7f0b004f;
        public static final int gridView=0x7f0b00f3;
        public static final int grid_view=0x7f0b0031;
        public static final int guide_btn=0x7f0b0018;
        public static final int guide_dots=0x7f0b0017;
        public static final int guide_viewpager=0x7f0b0016;
        public static final int hScrollView=0x7f0b00eb;
        public static final int head=0x7f0b0100;
        public static final int headImg=0x7f0b003e;
        public static final int head_layout=0x7f0b009b;
        public static final int hotKey=0x7f0b00f7;
        public static final int hot_title=0x7f0b006e;
        public static final int hotkey_layout=0x7f0b00d7;
        public static final int icon=0x7f0b00bd;
        public static final int iguide_img=0x7f0b0085;
        public static final int image=0x7f0b0045;
        public static final int imageRemoveBtn=0x7f0b00f0;
        public static final int imageView=0x7f0b00ef;
        public static final int image_view=0x7f0b0032;
        public static final int images=0x7f0b00a2;
        public static final int imagesLinearLayout=0x7f0b00ec;
        public static final int imageview=0x7f0b007e;
        public static final int img=0x7f0b0068;
        public static final int img_bg=0x7f0b00fa;
        public static final int imgicon=0x7f0b0058;
        public static final int include=0x7f0b0033;
        public static final int invite=0x7f0b009f;
        public static final int item_address_city=0x7f0b0084;
        public static final int layout=0x7f0b0021;
        public static final int left_menu=0x7f0b0028;
        public static final int like=0x7f0b0073;
        public static final int like_tag=0x7f0b006b;
        public static final int line=0x7f0b0069;
        public static final int linearLayout1=0x7f0b004d;
        public static final int list=0x7f0b0052;
        public static final int listView=0x7f0b004b;
        public static final int list_item_textview=0x7f0b0087;
        public static final int listview=0x7f0b0015;
        public static final int load=0x7f0b00fd;
        public static final int logo=0x7f0b00a6;
        public static final int logoImageView=0x7f0b00f4;
        public static final int mainRelLayout=0x7f0b00e3;
        public static final int man=0x7f0b0038;
        public static final int mask=0x7f0b00fb;
        public static final int mediaLayout=0x7f0b0096;
        public static final int message_img=0x7f0b0022;
        public static final int message_layout=0x7f0b0020;
        public static final int message_tag=0x7f0b0024;
        public static final int message_text=0x7f0b0023;
        public static final int money=0x7f0b0101;
        public static final int myGrid=0x7f0b007c;
        public static final int my_add=0x7f0b00cb;
        public static final int my_img=0x7f0b0026;
        public static final int my_layout=0x7f0b00ca;
        public static final int my_text=0x7f0b0027;
        public static final int name=0x7f0b0050;
        public static final int nameTextView=0x7f0b00f5;
        public static final int never=0x7f0b0002;
        public static final int new_img=0x7f0b00c3;
        public static final int new_img2=0x7f0b00c8;
        public static final int new_img3=0x7f0b00ce;
        public static final int news_layout=0x7f0b005b;
        public static final int news_layout2=0x7f0b00c9;
        public static final int news_list=0x7f0b0080;
        public static final int news_pic=0x7f0b0081;
        public static final int news_time=0x7f0b0083;
        public static final int news_title=0x7f0b0082;
        public static final int no=0x7f0b00a4;
        public static final int number=0x7f0b006c;
        public static final int ok=0x7f0b003b;
        public static final int okImageView=0x7f0b00f2;
        public static final int ok_button=0x7f0b00d0;
        public static final int orderDath=0x7f0b00b1;
        public static final int orderDath_text=0x7f0b00b0;
        public static final int orderID=0x7f0b00a8;
        public static final int orderMoney=0x7f0b00af;
        public static final int orderMoney_text=0x7f0b00ae;
        public static final int orderName=0x7f0b00ab;
        public static final int orderName_text=0x7f0b00aa;
        public static final int orderNumber=0x7f0b00ad;
        public static final int orderNumber_text=0x7f0b00ac;
        public static final int orderTel=0x7f0b00b4;
        public static final int orderType=0x7f0b00b5;
        public static final int order_text=0x7f0b00a7;
        public static final int other=0x7f0b003a;
        public static final int p_content=0x7f0b0051;
        public static final int pager=0x7f0b0099;
        public static final int panel_content=0x7f0b0088;
        public static final int payBuy=0x7f0b00bb;
        public static final int personal_address=0x7f0b011c;
        public static final int personal_dath=0x7f0b0063;
        public static final int personal_english=0x7f0b00c5;
        public static final int personal_head=0x7f0b005d;
        public static final int personal_name=0x7f0b005f;
        public static final int personal_phone=0x7f0b00e1;
        public static final int personal_rank=0x7f0b00c7;
        public static final int personal_sex=0x7f0b0061;
        public static final int phone=0x7f0b0091;
        public static final int phone_layout=0x7f0b0104;
        public static final int point=0x7f0b00fe;
        public static final int prize_add=0x7f0b00cd;
        public static final int prize_layout=0x7f0b00cc;
        public static final int progressbar=0x7f0b00d4;
        public static final int prompt=0x7f0b006f;
        public static final int promptLayout=0x7f0b00ba;
        public static final int pwd=0x7f0b0092;
        public static final int pwd_content=0x7f0b002a;
        public static final int question=0x7f0b00a0;
        public static final int question_name=0x7f0b0011;
        public static final int register=0x7f0b002b;
        public static final int register_layout=0x7f0b002d;
        public static final int register_ok=0x7f0b002e;
        public static final int rel_layout=0x7f0b00f9;
        public static final int rotatedown=0x7f0b0008;
        public static final int rotateup=0x7f0b0009;
        public static final int save=0x7f0b005a;
        public static final int scroll=0x7f0b0012;
        public static final int scrollview=0x7f0b00d2;
        public static final int select=0x7f0b00c2;
        public static final int selectListView=0x7f0b004a;
        public static final int select_edit=0x7f0b00d6;
        public static final int selected_image_layout=0x7f0b00d3;
        public static final int send=0x7f0b0055;
        public static final int separator_tv=0x7f0b00db;
        public static final int setAddress=0x7f0b011b;
        public static final int setEnglish=0x7f0b00c4;
        public static final int setHead=0x7f0b005c;
        public static final int setName=0x7f0b005e;
        public static final int setPhone=0x7f0b00e0;
        public static final int setRank=0x7f0b00c6;
        public static final int setSex=0x7f0b0060;
        public static final int set_update=0x7f0b00d5;
        public static final int setdath=0x7f0b0062;
        public static final int sex=0x7f0b00c0;
        public static final int sexLayout=0x7f0b0037;
        public static final int shop=0x7f0b0014;
        public static final int shop_bg=0x7f0b00dd;
        public static final int shop_share=0x7f0b0071;
        public static final int show=0x7f0b007f;
        public static final int signUpReason=0x7f0b0108;
        public static final int sign_up=0x7f0b0074;
        public static final int signup_dath=0x7f0b0042;
        public static final int signup_name=0x7f0b0040;
        public static final int signup_sex=0x7f0b0041;
        public static final int sina=0x7f0b0097;
        public static final int stack=0x7f0b000a;
        public static final int standard=0x7f0b000b;
        public static final int swipe_container=0x7f0b0030;
        public static final int tablet=0x7f0b000c;
        public static final int tag=0x7f0b00f8;
        public static final int teacher_layout=0x7f0b008b;
        public static final int tel_edit_view=0x7f0b0029;
        public static final int text=0x7f0b0035;
        public static final int textCounterTextView=0x7f0b00ea;
        public static final int textEditText=0x7f0b00e8;
        public static final int text_result=0x7f0b00be;
        public static final int ticketName=0x7f0b00b6;
        public static final int ticketNumber=0x7f0b00b8;
        public static final int ticketPrice=0x7f0b00b7;
        public static final int time=0x7f0b0046;
        public static final int tipTextView=0x7f0b008d;
        public static final int title=0x7f0b002f;
        public static final int titleEditText=0x7f0b00e5;
        public static final int titleLayout=0x7f0b00e4;
        public static final int title_host=0x7f0b0077;
        public static final int title_layout=0x7f0b00bc;
        public static final int title_name=0x7f0b008a;
        public static final int title_nearby=0x7f0b0078;
        public static final int title_news=0x7f0b010b;
        public static final int toggle_button=0x7f0b00da;
        public static final int top=0x7f0b000f;
        public static final int txt_line1=0x7f0b0089;
        public static final int type=0x7f0b0107;
        public static final int type_icon=0x7f0b0105;
        public static final int type_layout=0x7f0b00d9;
        public static final int umeng_common_icon_view=0x7f0b010c;
        public static final int umeng_common_notification=0x7f0b0110;
        public static final int umeng_common_notification_controller=0x7f0b010d;
        public static final int umeng_common_progress_bar=0x7f0b0113;
        public static final int umeng_common_progress_text=0x7f0b0112;
        public static final int umeng_common_rich_notification_cancel=0x7f0b010f;
        public static final int umeng_common_rich_notification_continue=0x7f0b010e;
        public static final int umeng_common_title=0x7f0b0111;
        public static final int umeng_update_content=0x7f0b0116;
        public static final int umeng_update_id_cancel=0x7f0b0119;
        public static final int umeng_update_id_check=0x7f0b0117;
        public static final int umeng_update_id_close=0x7f0b0115;
        public static final int umeng_update_id_ignore=0x7f0b011a;
        public static final int umeng_update_id_ok=0x7f0b0118;
        public static final int umeng_update_wifi_indicator=0x7f0b0114;
        public static final int update=0x7f0b003f;
        public static final int userPwdLayout=0x7f0b008f;
        public static final int vPager=0x7f0b0019;
        public static final int view_pager=0x7f0b007b;
        public static final int webview=0x7f0b0043;
        public static final int woman=0x7f0b0039;
        public static final int work_create=0x7f0b0044;
        public static final int work_img=0x7f0b001e;
        public static final int work_layout=0x7f0b001d;
        public static final int work_text=0x7f0b001f;
        public static final int wx=0x7f0b0098;
        public static final int xueba_img=0x7f0b001b;
        public static final int xueba_layout=0x7f0b001a;
        public static final int xueba_text=0x7f0b001c;
        public static final int y_content=0x7f0b009a;
        public static final int yes=0x7f0b00a5;
        public static final int zoomin=0x7f0b000d;
        public static final int zoomout=0x7f0b000e;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int activity_address_info=0x7f030001;
        public static final int activity_guide=0x7f030002;
        public static final int activity_main=0x7f030003;
        public static final int activity_psw_reset=0x7f030004;
        public static final int activity_register=0x7f030005;
        public static final int activity_sgv=0x7f030006;
        public static final int apply_imageview=0x7f030007;
        public static final int apply_resource=0x7f030008;
        public static final int babtlist=0x7f030009;
        public static final int baby_adapter=0x7f03000a;
        public static final int baidumap=0x7f03000b;
        public static final int board_main=0x7f03000c;
        public static final int board_title=0x7f03000d;
        public static final int brand=0x7f03000e;
        public static final int camera=0x7f03000f;
        public static final int chat_left=0x7f030010;
        public static final int chat_right=0x7f030011;
        public static final int choose_imageview=0x7f030012;
        public static final int comment_adapter=0x7f030013;
        public static final int comment_resource=0x7f030014;
        public static final int comment_small_adapter=0x7f030015;
        public static final int content_item_view=0x7f030016;
        public static final int create_baby=0x7f030017;
        public static final int crop__activity_crop=0x7f030018;
        public static final int crop__layout_done_cancel=0x7f030019;
        public static final int event_adapter=0x7f03001a;
        public static final int event_album=0x7f03001b;
        public static final int event_album_adapter=0x7f03001c;
        public static final int event_change_item=0x7f03001d;
        public static final int event_comment=0x7f03001e;
        public static final int event_content=0x7f03001f;
        public static final int event_hotkey_item=0x7f030020;
        public static final int event_main=0x7f030021;
        public static final int event_photo=0x7f030022;
        public static final int event_select_item=0x7f030023;
        public static final int event_tag=0x7f030024;
        public static final int event_title_adapter=0x7f030025;
        public static final int found=0x7f030026;
        public static final int found_adapter=0x7f030027;
        public static final int fragment_main=0x7f030028;
        public static final int gps_city_content=0x7f030029;
        public static final int gps_city_title=0x7f03002a;
        public static final int image=0x7f03002b;
        public static final int image_pager=0x7f03002c;
        public static final int include_line=0x7f03002d;
        public static final int include_prompt=0x7f03002e;
        public static final int infos_list=0x7f03002f;
        public static final int item_addressinfo=0x7f030030;
        public static final int item_grid_image=0x7f030031;
        public static final int item_guide=0x7f030032;
        public static final int layout_dot=0x7f030033;
        public static final int list_item=0x7f030034;
        public static final int list_item_header_footer=0x7f030035;
        public static final int list_item_sample=0x7f030036;
        public static final int loading_dialog=0x7f030037;
        public static final int login_phone=0x7f030038;
        public static final int look=0x7f030039;
        public static final int message=0x7f03003a;
        public static final int message_chat=0x7f03003b;
        public static final int message_resource=0x7f03003c;
        public static final int message_resource_adapter=0x7f03003d;
        public static final int message_title=0x7f03003e;
        public static final int my=0x7f03003f;
        public static final int my_baby=0x7f030040;
        public static final int my_img=0x7f030041;
        public static final int my_include=0x7f030042;
        public static final int my_question=0x7f030043;
        public static final int my_resource=0x7f030044;
        public static final int order_adapter=0x7f030045;
        public static final int pay_mode=0x7f030046;
        public static final int pay_result=0x7f030047;
        public static final int person_content_adapter=0x7f030048;
        public static final int personal=0x7f030049;
        public static final int photo=0x7f03004a;
        public static final int photo_content_adapter=0x7f03004b;
        public static final int photo_title_adapter=0x7f03004c;
        public static final int question=0x7f03004d;
        public static final int select_event=0x7f03004e;
        public static final int select_imageview=0x7f03004f;
        public static final int select_result=0x7f030050;
        public static final int separator_item_view=0x7f030051;
        public static final int shop_adapter=0x7f030052;
        public static final int shop_resource=0x7f030053;
        public static final int shop_resource_title=0x7f030054;
        public static final int signup=0x7f030055;
        public static final int skyblue_editpage=0x7f030056;
        public static final int skyblue_editpage_at_layout=0x7f030057;
        public static final int skyblue_editpage_inc_image_layout=0x7f030058;
        public static final int skyblue_share_actionbar=0x7f030059;
        public static final int skyblue_share_platform_list=0x7f03005a;
        public static final int skyblue_share_platform_list_item=0x7f03005b;
        public static final int special_event=0x7f03005c;
        public static final int system_message=0x7f03005d;
        public static final int system_resource=0x7f03005e;
        public static final int temp=0x7f03005f;
        public static final int temp_image=0x7f030060;
        public static final int temp_imageview=0x7f030061;
        public static final int temp_signup=0x7f030062;
        public static final int text_image=0x7f030063;
        public static final int text_image_title=0x7f030064;
        public static final int ticket_adapter=0x7f030065;
        public static final int title_include=0x7f030066;
        public static final int type_select_result=0x7f030067;
        public static final int umeng_common_download_notification=0x7f030068;
        public static final int umeng_update_dialog=0x7f030069;
        public static final int update_personal=0x7f03006a;
        public static final int welcome=0x7f03006b;
        public static final int work_list_adapter=0x7f03006c;
    }
    public static final class menu {
        public static final int main=0x7f0a0000;
    }
    public static final class raw {
        public static final int testr=0x7f050000;
    }
    public static final class string {
        public static final int Address=0x7f06012c;
        public static final int My_text=0x7f06005a;
        public static final int Mytitle_text=0x7f06005b;
        public static final int Name=0x7f06012a;
        public static final int Phone=0x7f06012b;
        public static final int UMAppUpdate=0x7f060149;
        public static final int UMBreak_Network=0x7f060141;
        public static final int UMDialog_InstallAPK=0x7f06014d;
        public static final int UMGprsCondition=0x7f060147;
        public static final int UMIgnore=0x7f06014b;
        public static final int UMNewVersion=0x7f060143;
        public static final int UMNotNow=0x7f06014a;
        public static final int UMTargetSize=0x7f060146;
        public static final int UMToast_IsUpdating=0x7f06014c;
        public static final int UMUpdateCheck=0x7f06014e;
        public static final int UMUpdateContent=0x7f060144;
        public static final int UMUpdateNow=0x7f060148;
        public static final int UMUpdateSize=0x7f060145;
        public static final int UMUpdateTitle=0x7f060142;
        public static final int about=0x7f06007f;
        public static final int about_kf=0x7f060083;
        public static final int about_kf_value=0x7f060084;
        public static final int about_qq=0x7f060085;
        public static final int about_qq_value=0x7f060086;
        public static final int about_shop=0x7f060087;
        public static final int about_text=0x7f060080;
        public static final int about_wx=0x7f060081;
        public static final int about_wx_value=0x7f060082;
        public static final int action_settings=0x7f060057;
        public static final int add=0x7f0600be;
        public static final int address=0x7f060095;
        public static final int address_text=0x7f0600d2;
        public static final int age_text=0x7f0600da;
        public static final int alipay=0x7f060127;
        public static final int app_name=0x7f060056;
        public static final int apply_bar=0x7f0600a3;
        public static final int apply_null=0x7f0600ad;
        public static final int apply_ok=0x7f0600ac;
        public static final int apply_record=0x7f0600a6;
        public static final int apply_teacher=0x7f06007a;
        public static final int apply_text=0x7f0600ab;
        public static final int apply_title=0x7f0600a4;
        public static final int auth_content_cannot_be_empty=0x7f0600fb;
        public static final int baby_add=0x7f060108;
        public static final int baby_add_tv=0x7f060109;
        public static final int baby_dath=0x7f0600df;
        public static final int baidu_address=0x7f0600eb;
        public static final int baidutieba=0x7f06003c;
        public static final int baidutieba_client_inavailable=0x7f06000e;
        public static final int bluetooth=0x7f060032;
        public static final int board_edit=0x7f0600c3;
        public static final int brand=0x7f060061;
        public static final int brand_city=0x7f06010a;
        public static final int brand_type=0x7f06010b;
        public static final int buy=0x7f060126;
        public static final int cancel=0x7f060046;
        public static final int change=0x7f060110;
        public static final int char_number=0x7f0600f0;
        public static final int chat=0x7f0600ec;
        public static final int chu=0x7f060069;
        public static final int complete_information=0x7f0600f9;
        public static final int consumerCode=0x7f060119;
        public static final int course=0x7f060063;
        public static final int create_baby=0x7f060098;
        public static final int crop__cancel=0x7f060106;
        public static final int crop__done=0x7f060105;
        public static final int crop__pick_error=0x7f060104;
        public static final int crop__saving=0x7f060102;
        public static final int crop__wait=0x7f060103;
        public static final int dance=0x7f060090;
        public static final int date_text=0x7f0600d0;
        public static final int desc_text=0x7f0600b3;
        public static final int douban=0x7f06001f;
        public static final int dropbox=0x7f060029;
        public static final int edit_code=0x7f0600bf;
        public static final int email=0x7f06001a;
        public static final int event_commit=0x7f0600ce;
        public static final int event_content=0x7f0600cb;
        public static final int event_page=0x7f0600e1;
        public static final int event_phone_title=0x7f0600cc;
        public static final int event_photo=0x7f0600cd;
        public static final int event_photo_title=0x7f0600ed;
        public static final int event_sign=0x7f0600cf;
        public static final int event_type=0x7f0600d9;
        public static final int evernote=0x7f060021;
        public static final int exercise=0x7f0600a9;
        public static final int exit=0x7f06005f;
        public static final int exits=0x7f0600bb;
        public static final int facebook=0x7f060016;
        public static final int facebookmessenger=0x7f06003b;
        public static final int finearts=0x7f0600a7;
        public static final int finish=0x7f060047;
        public static final int flickr=0x7f060027;
        public static final int follow=0x7f0600ba;
        public static final int forget_password=0x7f0600f3;
        public static final int found=0x7f0600bc;
        public static final int found_text=0x7f06010c;
        public static final int found_text2=0x7f06010d;
        public static final int found_text3=0x7f06010e;
        public static final int found_text4=0x7f06010f;
        public static final int foursquare=0x7f060024;
        public static final int gao=0x7f06006b;
        public static final int get_auth_code=0x7f0600f5;
        public static final int google_plus_client_inavailable=0x7f060005;
        public static final int googleplus=0x7f060023;
        public static final int gps_content=0x7f0600ea;
        public static final int gps_title=0x7f0600e9;
        public static final int gx=0x7f0600c1;
        public static final int home=0x7f060058;
        public static final int homework_edit=0x7f060064;
        public static final int homework_title_edit=0x7f060065;
        public static final int host=0x7f060073;
        public static final int host_topic=0x7f060076;
        public static final int hot=0x7f060111;
        public static final int hot2=0x7f060112;
        public static final int image_more=0x7f06005c;
        public static final int instagram=0x7f06002b;
        public static final int instagram_client_inavailable=0x7f060008;
        public static final int instapager_email_or_password_incorrect=0x7f06003a;
        public static final int instapager_login_html=0x7f060000;
        public static final int instapaper=0x7f060035;
        public static final int instapaper_email=0x7f060036;
        public static final int instapaper_login=0x7f060038;
        public static final int instapaper_logining=0x7f060039;
        public static final int instapaper_pwd=0x7f060037;
        public static final int invite=0x7f06007e;
        public static final int it_course=0x7f06006e;
        public static final int it_jj=0x7f06006f;
        public static final int kaixin=0x7f060019;
        public static final int kakaostory=0x7f060030;
        public static final int kakaostory_client_inavailable=0x7f06000c;
        public static final int kakaotalk=0x7f06002f;
        public static final int kakaotalk_client_inavailable=0x7f06000b;
        public static final int kejian=0x7f06007c;
        public static final int lable=0x7f060066;
        public static final int laiwang=0x7f06003d;
        public static final int laiwang_client_inavailable=0x7f06000f;
        public static final int laiwangmoments=0x7f06003e;
        public static final int like=0x7f060071;
        public static final int line=0x7f060031;
        public static final int line_client_inavailable=0x7f06000a;
        public static final int linkedin=0x7f060022;
        public static final int list_friends=0x7f06004f;
        public static final int login=0x7f06008b;
        public static final int login_error=0x7f06008c;
        public static final int login_phone=0x7f0600ee;
        public static final int login_send=0x7f0600f1;
        public static final int message_text=0x7f060059;
        public static final int mingdao=0x7f06002e;
        public static final int mingdao_share_content=0x7f060042;
        public static final int money_text=0x7f0600d4;
        public static final int money_text2=0x7f0600d8;
        public static final int more_course=0x7f0600b6;
        public static final int more_work=0x7f0600b5;
        public static final int multi_share=0x7f06004b;
        public static final int musical_instruments=0x7f06008f;
        public static final int my_baby=0x7f060097;
        public static final int my_collect=0x7f0600e4;
        public static final int my_event=0x7f0600c4;
        public static final int my_events=0x7f0600e3;
        public static final int my_phone=0x7f060096;
        public static final int my_shop=0x7f0600e5;
        public static final int my_teacher=0x7f0600e7;
        public static final int my_upload=0x7f06009f;
        public static final int nearby=0x7f060074;
        public static final int neteasemicroblog=0x7f06001e;
        public static final int news=0x7f060075;
        public static final int ok=0x7f0600f6;
        public static final int organization=0x7f0600a2;
        public static final int password_again_cannot_be_empty=0x7f0600ff;
        public static final int password_cannot_be_empty=0x7f0600fd;
        public static final int password_length_cannot_be_less_than_6=0x7f0600fe;
        public static final int pay_add=0x7f06011e;
        public static final int pay_baby=0x7f06011c;
        public static final int pay_btn=0x7f06011f;
        public static final int pay_mode_Alipay=0x7f060123;
        public static final int pay_mode_title=0x7f060121;
        public static final int pay_mode_type=0x7f060122;
        public static final int pay_phone=0x7f06011b;
        public static final int pay_result=0x7f0600bd;
        public static final int pay_result_dath=0x7f060118;
        public static final int pay_result_money=0x7f060117;
        public static final int pay_result_name=0x7f060115;
        public static final int pay_result_number=0x7f060116;
        public static final int pay_result_order=0x7f060114;
        public static final int pay_result_tel=0x7f06011a;
        public static final int pay_subtract=0x7f06011d;
        public static final int pay_ticket=0x7f060124;
        public static final int pay_ticket_title=0x7f060125;
        public static final int personal=0x7f060072;
        public static final int personal_bg=0x7f0600a5;
        public static final int personal_head=0x7f06009a;
        public static final int personal_new=0x7f060091;
        public static final int personal_new_english=0x7f060093;
        public static final int personal_new_name=0x7f060092;
        public static final int personal_prize=0x7f06009c;
        public static final int personal_rank=0x7f060099;
        public static final int personal_save=0x7f06009e;
        public static final int personal_sex=0x7f060094;
        public static final int personal_zj=0x7f06009b;
        public static final int personal_zj_my=0x7f06009d;
        public static final int pf=0x7f0600c0;
        public static final int phone_text=0x7f0600d3;
        public static final int photo=0x7f06008d;
        public static final int pinglun=0x7f06006d;
        public static final int pinterest=0x7f060026;
        public static final int pinterest_client_inavailable=0x7f060007;
        public static final int please_enter_the_correct_mobile_no=0x7f0600fa;
        public static final int pocket=0x7f060034;
        public static final int private_letter=0x7f0600b9;
        public static final int pull_to_refresh=0x7f060051;
        public static final int pwd=0x7f0600ef;
        public static final int qq=0x7f060025;
        public static final int qq_client_inavailable=0x7f060006;
        public static final int question=0x7f060062;
        public static final int question2=0x7f060089;
        public static final int question_no=0x7f060067;
        public static final int question_yes=0x7f060068;
        public static final int qzone=0x7f060012;
        public static final int refreshing=0x7f060053;
        public static final int register=0x7f0600f2;
        public static final int register_new=0x7f0600f7;
        public static final int register_ok=0x7f0600f8;
        public static final int release_to_refresh=0x7f060052;
        public static final int renren=0x7f060018;
        public static final int renzheng=0x7f06007d;
        public static final int reset_pwd=0x7f0600f4;
        public static final int retry_after_60_second=0x7f060101;
        public static final int returnMain=0x7f060120;
        public static final int school_text=0x7f0600b4;
        public static final int select_a_friend=0x7f060055;
        public static final int select_edit=0x7f0600c7;
        public static final int select_event=0x7f060113;
        public static final int select_one_plat_at_least=0x7f06004e;
        public static final int select_title=0x7f0600c6;
        public static final int send=0x7f06005d;
        public static final int shake2share=0x7f060054;
        public static final int share=0x7f06004a;
        public static final int share_canceled=0x7f06004d;
        public static final int share_completed=0x7f06004c;
        public static final int share_failed=0x7f060050;
        public static final int share_to=0x7f060049;
        public static final int share_to_baidutieba=0x7f06003f;
        public static final int share_to_mingdao=0x7f060043;
        public static final int share_to_qq=0x7f060041;
        public static final int share_to_qzone=0x7f060040;
        public static final int share_to_qzone_default=0x7f060044;
        public static final int sharing=0x7f060048;
        public static final int shop_address=0x7f0600d5;
        public static final int shop_content=0x7f0600c5;
        public static final int shop_description=0x7f0600d7;
        public static final int shop_phone=0x7f0600d6;
        public static final int shortmessage=0x7f06001b;
        public static final int shoucang=0x7f060070;
        public static final int signup_dath=0x7f0600de;
        public static final int signup_dath_hint=0x7f0600b0;
        public static final int signup_name=0x7f0600db;
        public static final int signup_name_hint=0x7f0600ae;
        public static final int signup_ok=0x7f0600e0;
        public static final int signup_phone=0x7f0600dd;
        public static final int signup_phone_hint=0x7f0600af;
        public static final int signup_sex=0x7f0600dc;
        public static final int signup_title=0x7f0600e2;
        public static final int sinaweibo=0x7f060010;
        public static final int sohumicroblog=0x7f06001c;
        public static final int sohusuishenkan=0x7f06001d;
        public static final int speech=0x7f0600a8;
        public static final int speech_text=0x7f06008a;
        public static final int start_teacher=0x7f0600aa;
        public static final int status_text=0x7f0600b1;
        public static final int switchcity=0x7f0600e6;
        public static final int system_content=0x7f0600b7;
        public static final int system_title=0x7f0600b8;
        public static final int systemmessage=0x7f060088;
        public static final int teacher=0x7f060060;
        public static final int teacher_work=0x7f060077;
        public static final int teacher_work_xq=0x7f060078;
        public static final int tempImage=0x7f06012d;
        public static final int tempLoad=0x7f06012f;
        public static final int tempMF=0x7f060130;
        public static final int tempSignupStr=0x7f06012e;
        public static final int tencentweibo=0x7f060011;
        public static final int the_two_passwords_are_not_equal=0x7f060100;
        public static final int time_text=0x7f0600d1;
        public static final int title_text=0x7f0600b2;
        public static final int tumblr=0x7f060028;
        public static final int twitter=0x7f060017;
        public static final int type_age=0x7f0600ca;
        public static final int type_day=0x7f0600c9;
        public static final int type_text=0x7f0600c8;
        public static final int umeng_common_action_cancel=0x7f060136;
        public static final int umeng_common_action_continue=0x7f060135;
        public static final int umeng_common_action_info_exist=0x7f060132;
        public static final int umeng_common_action_pause=0x7f060134;
        public static final int umeng_common_download_failed=0x7f06013c;
        public static final int umeng_common_download_finish=0x7f06013d;
        public static final int umeng_common_download_notification_prefix=0x7f060137;
        public static final int umeng_common_icon=0x7f060140;
        public static final int umeng_common_info_interrupt=0x7f060133;
        public static final int umeng_common_network_break_alert=0x7f06013b;
        public static final int umeng_common_patch_finish=0x7f06013e;
        public static final int umeng_common_pause_notification_prefix=0x7f060138;
        public static final int umeng_common_silent_download_finish=0x7f06013f;
        public static final int umeng_common_start_download_notification=0x7f060139;
        public static final int umeng_common_start_patch_notification=0x7f06013a;
        public static final int update_personal=0x7f060079;
        public static final int upload=0x7f060129;
        public static final int upload_Award=0x7f0600a1;
        public static final int upload_teacher=0x7f0600a0;
        public static final int use_login_button=0x7f060045;
        public static final int userName=0x7f060128;
        public static final int userlimit_text=0x7f060107;
        public static final int valuesNull=0x7f060131;
        public static final int verification_code_phone_exit=0x7f0600fc;
        public static final int video_title=0x7f06005e;
        public static final int vkontakte=0x7f06002a;
        public static final int vocal_music=0x7f06008e;
        public static final int website=0x7f060002;
        public static final int wechat=0x7f060013;
        public static final int wechat_client_inavailable=0x7f060004;
        public static final int wechatfavorite=0x7f060015;
        public static final int wechatmoments=0x7f060014;
        public static final int weibo_oauth_regiseter=0x7f060001;
        public static final int weibo_upload_content=0x7f060003;
        public static final int whatsapp=0x7f060033;
        public static final int whatsapp_client_inavailable=0x7f06000d;
        public static final int work=0x7f0600e8;
        public static final int work_create=0x7f0600c2;
        public static final int yixin=0x7f06002c;
        public static final int yixin_client_inavailable=0x7f060009;
        public static final int yixinmoments=0x7f06002d;
        public static final int youdao=0x7f060020;
        public static final int zan=0x7f06006c;
        public static final int zhong=0x7f06006a;
        public static final int zuopin=0x7f06007b;
    }
    public static final class style {
        public static final int A1_Font=0x7f090004;
        public static final int A2_Font=0x7f090005;
        public static final int A3_Font=0x7f090006;
        public static final int A4_Font=0x7f090007;
        public static final int A5_Font=0x7f090008;
        public static final int A6_Font=0x7f090009;
        public static final int A7_Font=0x7f09000a;
        public static final int A8_Font=0x7f09000b;
        public static final int AppBaseTheme=0x7f090047;
        public static final int B1_Font=0x7f09000c;
        public static final int B2_Font=0x7f09000d;
        public static final int B3_Font=0x7f09000e;
        public static final int B4_Font=0x7f09000f;
        public static final int B5_Font=0x7f090010;
        public static final int B6_Font=0x7f090011;
        public static final int B7_Font=0x7f090012;
        public static final int C1_Font=0x7f090013;
        public static final int C2_Font=0x7f090014;
        public static final int C3_Font=0x7f090015;
        public static final int C4_Font=0x7f090016;
        public static final int C5_Font=0x7f090017;
        public static final int C6_Font=0x7f090018;
        public static final int C7_Font=0x7f090019;
        public static final int Crop=0x7f090041;
        public static final int Crop_ActionButton=0x7f090043;
        public static final int Crop_ActionButtonText=0x7f090044;
        public static final int Crop_ActionButtonText_Cancel=0x7f090046;
        public static final int Crop_ActionButtonText_Done=0x7f090045;
        public static final int Crop_DoneCancelBar=0x7f090042;
        public static final int CustomWindowTitleBackground=0x7f09003e;
        public static final int D1_Font=0x7f09001a;
        public static final int D2_Font=0x7f09001b;
        public static final int D3_Font=0x7f09001c;
        public static final int D4_Font=0x7f09001d;
        public static final int D5_Font=0x7f09001e;
        public static final int D6_Font=0x7f090003;
        public static final int D8_Font=0x7f09001f;
        public static final int Dialog=0x7f090002;
        public static final int E1_Font=0x7f090020;
        public static final int E2_Font=0x7f090021;
        public static final int F1_Font=0x7f090022;
        public static final int G1_Font=0x7f090023;
        public static final int H1_Font=0x7f090024;
        public static final int I1_Font=0x7f090025;
        public static final int J1_Font=0x7f090026;
        public static final int K1_Font=0x7f090027;
        public static final int L1_Font=0x7f090028;
        public static final int M1_Font=0x7f090029;
        public static final int MyRatingBar=0x7f090040;
        public static final int MyRatingBar_big=0x7f09003f;
        public static final int N1_Font=0x7f09002a;
        public static final int O1_Font=0x7f09002b;
        public static final int P1_Font=0x7f09002c;
        public static final int P2_Font=0x7f09002d;
        public static final int Q1_Font=0x7f09002e;
        public static final int Q2_Font=0x7f09002f;
        public static final int Q3_Font=0x7f090030;
        public static final int Q4_Font=0x7f090031;
        public static final int R1_Font=0x7f090032;
        public static final int RedGreen=0x7f09003c;
        public static final int S1_Font=0x7f090033;
        public static final int S2_Font=0x7f090034;
        public static final int T1_Font=0x7f090035;
        public static final int T1_Outline_Font=0x7f090036;
        public static final int T2_Font=0x7f090037;
        public static final int T2_Outline_Font=0x7f090038;
        public static final int TextAppearance_StatusBar=0x7f090039;
        public static final int TextAppearance_StatusBar_EventContent=0x7f09003a;
        public static final int TextAppearance_StatusBar_EventContent_Title=0x7f09003b;
        public static final int customListView=0x7f09003d;
        public static final int loading_dialog=0x7f090000;
        public static final int mydialog=0x7f090001;
    }
    public static final class styleable {
        /** Attributes that can be used with a CircleImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #CircleImageView_border_width com.bradeza.xueba_android:border_width}</code></td><td></td></tr>
           <tr><td><code>{@link #CircleImageView_border_color com.bradeza.xueba_android:border_color}</code></td><td></td></tr>
           </table>
           @see #CircleImageView_border_color
           @see #CircleImageView_border_width
         */
        public static final int[] CircleImageView = {
            0x7f010028, 0x7f010029
        };
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#border_color}
          attribute's value can be found in the {@link #CircleImageView} array.
          @attr name com.bradeza.xueba_android:border_color
        */
        public static final int CircleImageView_border_color = 1;
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#border_width}
          attribute's value can be found in the {@link #CircleImageView} array.
          @attr name com.bradeza.xueba_android:border_width
        */
        public static final int CircleImageView_border_width = 0;
        /** Attributes that can be used with a CropImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #CropImageView_highlightColor com.bradeza.xueba_android:highlightColor}</code></td><td></td></tr>
           <tr><td><code>{@link #CropImageView_showThirds com.bradeza.xueba_android:showThirds}</code></td><td></td></tr>
           <tr><td><code>{@link #CropImageView_showHandles com.bradeza.xueba_android:showHandles}</code></td><td></td></tr>
           </table>
           @see #CropImageView_highlightColor
           @see #CropImageView_showHandles
           @see #CropImageView_showThirds
         */
        public static final int[] CropImageView = {
            0x7f010021, 0x7f010022, 0x7f010023
        };
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#highlightColor}
          attribute's value can be found in the {@link #CropImageView} array.
          @attr name com.bradeza.xueba_android:highlightColor
        */
        public static final int CropImageView_highlightColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#showHandles}
          attribute's value can be found in the {@link #CropImageView} array.
          @attr name com.bradeza.xueba_android:showHandles
        */
        public static final int CropImageView_showHandles = 2;
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#showThirds}
          attribute's value can be found in the {@link #CropImageView} array.
          @attr name com.bradeza.xueba_android:showThirds
        */
        public static final int CropImageView_showThirds = 1;
        /** Attributes that can be used with a GenericDraweeView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #GenericDraweeView_fadeDuration com.bradeza.xueba_android:fadeDuration}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_viewAspectRatio com.bradeza.xueba_android:viewAspectRatio}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_placeholderImage com.bradeza.xueba_android:placeholderImage}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_placeholderImageScaleType com.bradeza.xueba_android:placeholderImageScaleType}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_retryImage com.bradeza.xueba_android:retryImage}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_retryImageScaleType com.bradeza.xueba_android:retryImageScaleType}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_failureImage com.bradeza.xueba_android:failureImage}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_failureImageScaleType com.bradeza.xueba_android:failureImageScaleType}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_progressBarImage com.bradeza.xueba_android:progressBarImage}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_progressBarImageScaleType com.bradeza.xueba_android:progressBarImageScaleType}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_progressBarAutoRotateInterval com.bradeza.xueba_android:progressBarAutoRotateInterval}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_actualImageScaleType com.bradeza.xueba_android:actualImageScaleType}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_backgroundImage com.bradeza.xueba_android:backgroundImage}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_overlayImage com.bradeza.xueba_android:overlayImage}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_pressedStateOverlayImage com.bradeza.xueba_android:pressedStateOverlayImage}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_roundAsCircle com.bradeza.xueba_android:roundAsCircle}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_roundedCornerRadius com.bradeza.xueba_android:roundedCornerRadius}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_roundTopLeft com.bradeza.xueba_android:roundTopLeft}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_roundTopRight com.bradeza.xueba_android:roundTopRight}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_roundBottomRight com.bradeza.xueba_android:roundBottomRight}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_roundBottomLeft com.bradeza.xueba_android:roundBottomLeft}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_roundWithOverlayColor com.bradeza.xueba_android:roundWithOverlayColor}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_roundingBorderWidth com.bradeza.xueba_android:roundingBorderWidth}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_roundingBorderColor com.bradeza.xueba_android:roundingBorderColor}</code></td><td></td></tr>
           </table>
           @see #GenericDraweeView_actualImageScaleType
           @see #GenericDraweeView_backgroundImage
           @see #GenericDraweeView_fadeDuration
           @see #GenericDraweeView_failureImage
           @see #GenericDraweeView_failureImageScaleType
           @see #GenericDraweeView_overlayImage
           @see #GenericDraweeView_placeholderImage
           @see #GenericDraweeView_placeholderImageScaleType
           @see #GenericDraweeView_pressedStateOverlayImage
           @see #GenericDraweeView_progressBarAutoRotateInterval
           @see #GenericDraweeView_progressBarImage
           @see #GenericDraweeView_progressBarImageScaleType
           @see #GenericDraweeView_retryImage
           @see #GenericDraweeView_retryImageScaleType
           @see #GenericDraweeView_roundAsCircle
           @see #GenericDraweeView_roundBottomLeft
           @see #GenericDraweeView_roundBottomRight
           @see #GenericDraweeView_roundTopLeft
           @see #GenericDraweeView_roundTopRight
           @see #GenericDraweeView_roundWithOverlayColor
           @see #GenericDraweeView_roundedCornerRadius
           @see #GenericDraweeView_roundingBorderColor
           @see #GenericDraweeView_roundingBorderWidth
           @see #GenericDraweeView_viewAspectRatio
         */
        public static final int[] GenericDraweeView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
            0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017
        };
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#actualImageScaleType}
          attribute's value can be found in the {@link #GenericDraweeView} array.
          @attr name com.bradeza.xueba_android:actualImageScaleType
        */
        public static final int GenericDraweeView_actualImageScaleType = 11;
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#backgroundImage}
          attribute's value can be found in the {@link #GenericDraweeView} array.
          @attr name com.bradeza.xueba_android:backgroundImage
        */
        public static final int GenericDraweeView_backgroundImage = 12;
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#fadeDuration}
          attribute's value can be found in the {@link #GenericDraweeView} array.
          @attr name com.bradeza.xueba_android:fadeDuration
        */
        public static final int GenericDraweeView_fadeDuration = 0;
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#failureImage}
          attribute's value can be found in the {@link #GenericDraweeView} array.
          @attr name com.bradeza.xueba_android:failureImage
        */
        public static final int GenericDraweeView_failureImage = 6;
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#failureImageScaleType}
          attribute's value can be found in the {@link #GenericDraweeView} array.
          @attr name com.bradeza.xueba_android:failureImageScaleType
        */
        public static final int GenericDraweeView_failureImageScaleType = 7;
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#overlayImage}
          attribute's value can be found in the {@link #GenericDraweeView} array.
          @attr name com.bradeza.xueba_android:overlayImage
        */
        public static final int GenericDraweeView_overlayImage = 13;
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#placeholderImage}
          attribute's value can be found in the {@link #GenericDraweeView} array.
          @attr name com.bradeza.xueba_android:placeholderImage
        */
        public static final int GenericDraweeView_placeholderImage = 2;
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#placeholderImageScaleType}
          attribute's value can be found in the {@link #GenericDraweeView} array.
          @attr name com.bradeza.xueba_android:placeholderImageScaleType
        */
        public static final int GenericDraweeView_placeholderImageScaleType = 3;
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#pressedStateOverlayImage}
          attribute's value can be found in the {@link #GenericDraweeView} array.
          @attr name com.bradeza.xueba_android:pressedStateOverlayImage
        */
        public static final int GenericDraweeView_pressedStateOverlayImage = 14;
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#progressBarAutoRotateInterval}
          attribute's value can be found in the {@link #GenericDraweeView} array.
          @attr name com.bradeza.xueba_android:progressBarAutoRotateInterval
        */
        public static final int GenericDraweeView_progressBarAutoRotateInterval = 10;
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#progressBarImage}
          attribute's value can be found in the {@link #GenericDraweeView} array.
          @attr name com.bradeza.xueba_android:progressBarImage
        */
        public static final int GenericDraweeView_progressBarImage = 8;
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#progressBarImageScaleType}
          attribute's value can be found in the {@link #GenericDraweeView} array.
          @attr name com.bradeza.xueba_android:progressBarImageScaleType
        */
        public static final int GenericDraweeView_progressBarImageScaleType = 9;
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#retryImage}
          attribute's value can be found in the {@link #GenericDraweeView} array.
          @attr name com.bradeza.xueba_android:retryImage
        */
        public static final int GenericDraweeView_retryImage = 4;
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#retryImageScaleType}
          attribute's value can be found in the {@link #GenericDraweeView} array.
          @attr name com.bradeza.xueba_android:retryImageScaleType
        */
        public static final int GenericDraweeView_retryImageScaleType = 5;
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#roundAsCircle}
          attribute's value can be found in the {@link #GenericDraweeView} array.
          @attr name com.bradeza.xueba_android:roundAsCircle
        */
        public static final int GenericDraweeView_roundAsCircle = 15;
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#roundBottomLeft}
          attribute's value can be found in the {@link #GenericDraweeView} array.
          @attr name com.bradeza.xueba_android:roundBottomLeft
        */
        public static final int GenericDraweeView_roundBottomLeft = 20;
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#roundBottomRight}
          attribute's value can be found in the {@link #GenericDraweeView} array.
          @attr name com.bradeza.xueba_android:roundBottomRight
        */
        public static final int GenericDraweeView_roundBottomRight = 19;
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#roundTopLeft}
          attribute's value can be found in the {@link #GenericDraweeView} array.
          @attr name com.bradeza.xueba_android:roundTopLeft
        */
        public static final int GenericDraweeView_roundTopLeft = 17;
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#roundTopRight}
          attribute's value can be found in the {@link #GenericDraweeView} array.
          @attr name com.bradeza.xueba_android:roundTopRight
        */
        public static final int GenericDraweeView_roundTopRight = 18;
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#roundWithOverlayColor}
          attribute's value can be found in the {@link #GenericDraweeView} array.
          @attr name com.bradeza.xueba_android:roundWithOverlayColor
        */
        public static final int GenericDraweeView_roundWithOverlayColor = 21;
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#roundedCornerRadius}
          attribute's value can be found in the {@link #GenericDraweeView} array.
          @attr name com.bradeza.xueba_android:roundedCornerRadius
        */
        public static final int GenericDraweeView_roundedCornerRadius = 16;
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#roundingBorderColor}
          attribute's value can be found in the {@link #GenericDraweeView} array.
          @attr name com.bradeza.xueba_android:roundingBorderColor
        */
        public static final int GenericDraweeView_roundingBorderColor = 23;
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#roundingBorderWidth}
          attribute's value can be found in the {@link #GenericDraweeView} array.
          @attr name com.bradeza.xueba_android:roundingBorderWidth
        */
        public static final int GenericDraweeView_roundingBorderWidth = 22;
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#viewAspectRatio}
          attribute's value can be found in the {@link #GenericDraweeView} array.
          @attr name com.bradeza.xueba_android:viewAspectRatio
        */
        public static final int GenericDraweeView_viewAspectRatio = 1;
        /** Attributes that can be used with a JazzyViewPager.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #JazzyViewPager_style com.bradeza.xueba_android:style}</code></td><td></td></tr>
           <tr><td><code>{@link #JazzyViewPager_fadeEnabled com.bradeza.xueba_android:fadeEnabled}</code></td><td></td></tr>
           <tr><td><code>{@link #JazzyViewPager_outlineEnabled com.bradeza.xueba_android:outlineEnabled}</code></td><td></td></tr>
           <tr><td><code>{@link #JazzyViewPager_outlineColor com.bradeza.xueba_android:outlineColor}</code></td><td></td></tr>
           </table>
           @see #JazzyViewPager_fadeEnabled
           @see #JazzyViewPager_outlineColor
           @see #JazzyViewPager_outlineEnabled
           @see #JazzyViewPager_style
         */
        public static final int[] JazzyViewPager = {
            0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027
        };
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#fadeEnabled}
          attribute's value can be found in the {@link #JazzyViewPager} array.
          @attr name com.bradeza.xueba_android:fadeEnabled
        */
        public static final int JazzyViewPager_fadeEnabled = 1;
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#outlineColor}
          attribute's value can be found in the {@link #JazzyViewPager} array.
          @attr name com.bradeza.xueba_android:outlineColor
        */
        public static final int JazzyViewPager_outlineColor = 3;
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#outlineEnabled}
          attribute's value can be found in the {@link #JazzyViewPager} array.
          @attr name com.bradeza.xueba_android:outlineEnabled
        */
        public static final int JazzyViewPager_outlineEnabled = 2;
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#style}
          attribute's value can be found in the {@link #JazzyViewPager} array.
          @attr name com.bradeza.xueba_android:style
        */
        public static final int JazzyViewPager_style = 0;
        /** Attributes that can be used with a StaggeredGridView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #StaggeredGridView_column_count com.bradeza.xueba_android:column_count}</code></td><td></td></tr>
           <tr><td><code>{@link #StaggeredGridView_column_count_portrait com.bradeza.xueba_android:column_count_portrait}</code></td><td></td></tr>
           <tr><td><code>{@link #StaggeredGridView_column_count_landscape com.bradeza.xueba_android:column_count_landscape}</code></td><td></td></tr>
           <tr><td><code>{@link #StaggeredGridView_item_margin com.bradeza.xueba_android:item_margin}</code></td><td></td></tr>
           <tr><td><code>{@link #StaggeredGridView_grid_paddingLeft com.bradeza.xueba_android:grid_paddingLeft}</code></td><td></td></tr>
           <tr><td><code>{@link #StaggeredGridView_grid_paddingRight com.bradeza.xueba_android:grid_paddingRight}</code></td><td></td></tr>
           <tr><td><code>{@link #StaggeredGridView_grid_paddingTop com.bradeza.xueba_android:grid_paddingTop}</code></td><td></td></tr>
           <tr><td><code>{@link #StaggeredGridView_grid_paddingBottom com.bradeza.xueba_android:grid_paddingBottom}</code></td><td></td></tr>
           </table>
           @see #StaggeredGridView_column_count
           @see #StaggeredGridView_column_count_landscape
           @see #StaggeredGridView_column_count_portrait
           @see #StaggeredGridView_grid_paddingBottom
           @see #StaggeredGridView_grid_paddingLeft
           @see #StaggeredGridView_grid_paddingRight
           @see #StaggeredGridView_grid_paddingTop
           @see #StaggeredGridView_item_margin
         */
        public static final int[] StaggeredGridView = {
            0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b,
            0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f
        };
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#column_count}
          attribute's value can be found in the {@link #StaggeredGridView} array.
          @attr name com.bradeza.xueba_android:column_count
        */
        public static final int StaggeredGridView_column_count = 0;
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#column_count_landscape}
          attribute's value can be found in the {@link #StaggeredGridView} array.
          @attr name com.bradeza.xueba_android:column_count_landscape
        */
        public static final int StaggeredGridView_column_count_landscape = 2;
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#column_count_portrait}
          attribute's value can be found in the {@link #StaggeredGridView} array.
          @attr name com.bradeza.xueba_android:column_count_portrait
        */
        public static final int StaggeredGridView_column_count_portrait = 1;
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#grid_paddingBottom}
          attribute's value can be found in the {@link #StaggeredGridView} array.
          @attr name com.bradeza.xueba_android:grid_paddingBottom
        */
        public static final int StaggeredGridView_grid_paddingBottom = 7;
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#grid_paddingLeft}
          attribute's value can be found in the {@link #StaggeredGridView} array.
          @attr name com.bradeza.xueba_android:grid_paddingLeft
        */
        public static final int StaggeredGridView_grid_paddingLeft = 4;
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#grid_paddingRight}
          attribute's value can be found in the {@link #StaggeredGridView} array.
          @attr name com.bradeza.xueba_android:grid_paddingRight
        */
        public static final int StaggeredGridView_grid_paddingRight = 5;
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#grid_paddingTop}
          attribute's value can be found in the {@link #StaggeredGridView} array.
          @attr name com.bradeza.xueba_android:grid_paddingTop
        */
        public static final int StaggeredGridView_grid_paddingTop = 6;
        /**
          <p>This symbol is the offset where the {@link com.bradeza.xueba_android.R.attr#item_margin}
          attribute's value can be found in the {@link #StaggeredGridView} array.
          @attr name com.bradeza.xueba_android:item_margin
        */
        public static final int StaggeredGridView_item_margin = 3;
    }
}
