-- 城市库 res/raw/city.s3db 的来源: sqlite3 city.s3db < city.sql
CREATE TABLE Provinces (Id INTEGER PRIMARY KEY, ProvinceName TEXT);
CREATE TABLE Cities (Id INTEGER PRIMARY KEY, ParentId INTEGER, CityName TEXT);
CREATE TABLE Areas (OrderId INTEGER PRIMARY KEY, ParentId INTEGER, AreaName TEXT);

INSERT INTO Provinces VALUES (1, '北京'), (2, '上海'), (3, '广东'), (4, '浙江');

INSERT INTO Cities VALUES (1, 1, '北京'), (2, 2, '上海'), (3, 3, '广州'), (4, 3, '深圳'), (5, 4, '杭州'), (6, 4, '宁波');

INSERT INTO Areas VALUES (1, 1, '东城区'), (2, 1, '西城区'), (3, 1, '朝阳区'), (4, 2, '黄浦区'), (5, 2, '徐汇区'),
	(6, 3, '天河区'), (7, 4, '福田区'), (8, 5, '西湖区'), (9, 6, '海曙区');
